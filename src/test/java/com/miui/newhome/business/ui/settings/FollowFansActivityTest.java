/*
 * Follows an author from their page, then opens the follow list and checks that it names that
 * author and not another. It finally taps the listed author's follow control. The selected state
 * of the follow view stands for followed, and every wait polls either that state or the screen
 * text.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.ui.follow.AuthorActivity;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/** Follow list: an author followed on their page shows in the list of follows, and its Follow there unfollows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowFansActivityTest {

    @Test
    public void followedAuthorIsListed() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        AuthorActivity author = Robolectric.buildActivity(AuthorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("key_author_id", "author-3")).setup().get();
        View follow = author.findViewById(R.id.tv_author_detail_follow);
        // The follow view stays hidden until the author's page has loaded, so the test waits for
        // it before any tap.
        assertTrue(Screens.waitFor(() -> follow.getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow.performClick();
        assertTrue(Screens.waitFor(follow::isSelected));

        FollowFansActivity activity = Robolectric.buildActivity(FollowFansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[慢生活]")));
        // The absence of another author shows that the list holds the followed author rather than
        // a fixed set.
        assertFalse(Screens.text(screen).contains("[运动场]"));

        // a tap on the listed author's Follow unfollows them there, rather than opening their page
        View listed = activity.findViewById(R.id.tv_author_detail_follow);
        assertTrue(listed.isSelected());
        View button = listed;
        while (!button.isClickable()) button = (View) button.getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        assertTrue(Screens.waitFor(() -> !listed.isSelected()));
    }
}
