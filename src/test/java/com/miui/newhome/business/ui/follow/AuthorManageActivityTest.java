/*
 * Opens follow management with key_selected_id 1 and waits until the screen shows both a tab title
 * from the server and an author from the suggestion tab.
 */
package com.miui.newhome.business.ui.follow;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Follow management: the server's tabs; the suggestion tab lists its authors. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthorManageActivityTest {

    @Test
    public void tabsAndSuggestedAuthors() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        AuthorManageActivity activity = Robolectric.buildActivity(AuthorManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthorManageActivity.class).putExtra("key_selected_id", 1)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The screen's text is the failure message, so a timeout shows what the page did show.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[我的关注]")
                && Screens.text(screen).contains("[运动场]")));
    }
}
