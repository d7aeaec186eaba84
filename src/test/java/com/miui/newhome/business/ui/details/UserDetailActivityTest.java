package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** User page (jobs 63, 69): FeedCirclePresenter brings the server's profile of the user and their posts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserDetailActivityTest {

    @Test
    public void profileAndPosts() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("key_user_id", "author-2")).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[运动场][赛场内外]")));
        // the posts are below the profile
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Screens.text(screen), Screens.waitFor(() -> {
            list.scrollBy(0, 200);
            return Screens.text(screen).contains("主场逆转");
        }));
    }
}
