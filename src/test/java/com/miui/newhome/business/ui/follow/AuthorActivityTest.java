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

/** Author page (job 62): the server's author, whom the follow button follows, and their items, which open their detail. */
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
    }
}
