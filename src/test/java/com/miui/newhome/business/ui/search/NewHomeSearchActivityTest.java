/*
 * Opens the in-app search activity after consent and reads all the text on its window through
 * Screens.text, polling with Screens.waitFor until an expected server-supplied text appears. The
 * first test checks the hot words, then the suggestions for a typed word. The second also taps the
 * clear icon, expects an empty box and the hot words again, then taps back.
 */
package com.miui.newhome.business.ui.search;

import static org.junit.Assert.assertEquals;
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

/** In-app search: the hot words come from the server, and typing shows the server's suggestions. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewHomeSearchActivityTest {

    @Test
    public void hotWordsThenSuggestions() throws Exception {
        // Consent is recorded before the activity is built, so the page starts in the agreed
        // state.
        new PrivacyAgreement().agreeCtaOnly();
        NewHomeSearchActivity activity = Robolectric.buildActivity(NewHomeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHomeSearchActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The whole screen text is the assertion message, so a failed wait shows what was on the
        // page.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[冬日古镇]")));

        ((EditText) activity.findViewById(R.id.newhome_edittext)).setText("折叠");
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("新款折叠屏手机发布")));
    }

    /** Clear empties the typed words and brings the hot words back; back leaves the page. */
    @Test
    public void clearThenBack() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        NewHomeSearchActivity activity = Robolectric.buildActivity(NewHomeSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewHomeSearchActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.newhome_edittext);
        input.setText("折叠");
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("新款折叠屏手机发布")));
        activity.findViewById(R.id.newhome_clearn_iv).performClick();
        // The clear icon empties the box at once, so this check needs no wait; the hot words
        // return only after the poll below.
        assertEquals("", input.getText().toString());
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[冬日古镇]")));
        activity.findViewById(R.id.newhome_back_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
