package com.miui.entertain.videofeed.ui.fragment;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.presenter.EntertainContentDetailPresenter;
import com.miui.entertain.videofeed.ui.activity.EntertainUserCenterActivity;
import com.miui.entertain.videofeed.ui.activity.EntertainVideoPlayActivity;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** Entertain liked videos: a liked video shows in the user center grid; its cover opens the player. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainUserCenterFragmentTest {

    @Test
    public void likedVideoListedAndCoverOpensThePlayer() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HomeBaseModel video = new HomeBaseModel();
        video.setId("video-2");
        video.setLike(true);
        new EntertainContentDetailPresenter(null).doLikeAction(video);
        run(500);

        Intent start = new Intent().putExtra(EntertainUserCenterFragment.KEY_DOC_ID, "video-2");
        EntertainUserCenterActivity activity = Robolectric.buildActivity(EntertainUserCenterActivity.class, start).setup().get();
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.findViewById(R.id.iv_cover) == null); i++) {
            run(50);
            grid = activity.findViewById(R.id.recycler_view);
        }
        assertNotNull(grid);
        assertNotNull("liked video listed", grid.findViewById(R.id.iv_cover));
        View item = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            item = grid.getChildAt(i).findViewById(R.id.iv_cover) != null ? grid.getChildAt(i) : item;
        }
        run(1000); // taps closer than the quick-click interval are dropped
        item.performClick();
        run(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(EntertainVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        EntertainVideoPlayActivity player = Robolectric.buildActivity(EntertainVideoPlayActivity.class, next).setup().get();
        run(500);
        assertTrue("the player page", ((android.view.ViewGroup) player.findViewById(R.id.feed_content)).getChildCount() > 0);
    }
}
