/*
 * Attaches the consent fragment to a bare activity with commitNow, so it is in place before home
 * state events arrive. It feeds the fragment show, hide, show and reads the exposure counter from
 * local preferences, which must be 2. It then calls the agree callback and idles the main looper
 * so posted work runs. Finally it checks the consent flag, the counter back at 0, and an app
 * broadcast with the status action and a true agree extra.
 */
package com.miui.entertain.feed.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Entertain consent: each home show counts one exposure; agreeing stores consent, announces it and resets the count. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainCTAFragmentTest {

    @Test
    public void agreeingAfterTwoShowsAnnouncesConsentAndResetsTheCount() {
        Settings.setHomeFeedStyle(3);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EntertainCTAFragment fragment = new EntertainCTAFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.onHomeStateChanged(com.miui.newhome.view.gestureview.NewHomeState.SHOW);
        fragment.onHomeStateChanged(com.miui.newhome.view.gestureview.NewHomeState.HIDE);
        fragment.onHomeStateChanged(com.miui.newhome.view.gestureview.NewHomeState.SHOW);
        assertEquals(2, PreferenceUtil.getLocalInstance().getInt("key_entertain_cta_expose_num", 0));

        fragment.onCtaAgreed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Settings.isCTAAgreedOnly());
        // The default is -1 here, unlike 0 above, so a key that is missing altogether fails
        // instead of passing as 0.
        assertEquals(0, PreferenceUtil.getLocalInstance().getInt("key_entertain_cta_expose_num", -1));
        boolean announced = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // OR-accumulates, so a single matching broadcast among all the app sent sets the flag.
            announced |= "com.qxr.feed_action_cta_status_changed".equals(intent.getAction()) && intent.getBooleanExtra("isCtaAgree", false);
        }
        assertTrue(announced);
    }
}
