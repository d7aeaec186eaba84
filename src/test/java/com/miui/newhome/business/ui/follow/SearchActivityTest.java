/*
 * Opens follow search, waits for a hot author to show, then types a query and checks that the list
 * switches from hot authors to matching ones.
 */
package com.miui.newhome.business.ui.follow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Follow search: the hot authors first, then the server's authors that match the typed words. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

    @Test
    public void hotAuthorsThenMatches() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[科技日报站]")));

        ((EditText) activity.findViewById(R.id.title_bar_title)).setText("运动");
        // Waiting for the hot author to disappear marks the switch to results; only after that are
        // the match and the non-match checked, so they are not read from the old list.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains("[科技日报站]")));
        assertTrue(Screens.text(screen), Screens.text(screen).contains("运动场"));
        assertFalse(Screens.text(screen).contains("慢生活"));
    }
}
