package com.miui.newhome.business.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Author page: the server's author, whom the follow button follows, and their items, which open their detail; the
 * top bar shows the author and a Follow only once the list has scrolled up, and a finger on that Follow works then.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthorActivityTest {

    @Test
    public void authorItemsAndFollow() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        AuthorActivity activity = Robolectric.buildActivity(AuthorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("key_author_id", "author-1")).setup().get();
        View screen = activity.getWindow().getDecorView();
        View follow = activity.findViewById(R.id.tv_author_detail_follow);
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[科技日报站][每天一条科技新闻]")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int id : new int[]{R.id.iv_top_avatar, R.id.tv_top_name, R.id.fb_top_button}) {
            assertEquals(0f, shownAlpha(activity.findViewById(id)), 0f);
        }
        follow.performClick();
        assertTrue(Screens.waitFor(follow::isSelected));
        // the author's items are below the header
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Screens.text(screen), Screens.waitFor(() -> {
            list.scrollBy(0, 200);
            return Screens.text(screen).contains("新款折叠屏手机发布");
        }));
        // a tapped item opens its detail
        list.findContainingItemView(HomeScreen.withText(list, "新款折叠屏手机发布，续航提升两成")).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        assertEquals("doc-1", ((HomeBaseModel) detail.getSerializableExtra("key_basemodel")).getId());
        // scrolled up, the top bar's Follow shows and a finger on it unfollows
        View topFollow = activity.findViewById(R.id.fb_top_button);
        assertTrue(Screens.waitFor(() -> {
            list.scrollBy(0, 200);
            return shownAlpha(topFollow) == 1;
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.touch(topFollow);
        assertTrue(Screens.waitFor(() -> !topFollow.isSelected()));
    }

    /** The alpha a view shows with: its own times its parents'. */
    private static float shownAlpha(View view) {
        float alpha = 1;
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            alpha *= ((View) v).getAlpha();
        }
        return alpha;
    }
}
