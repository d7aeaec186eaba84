/*
 * Exercises the main settings activity under Robolectric with a paused main looper. One test
 * checks which entries show, clears a planted cache file, reads the upgrade text and follows the
 * intents to two sub-screens. The other walks through the two-dialog privacy revoke. Both build
 * the activity through start(), then advance looper time with the imported run helper so
 * background work and timers can finish. Dialog buttons are pressed on the latest dialog
 * Robolectric recorded, so each click acts on whichever dialog opened last.
 */
package com.miui.newhome.business.ui.settings;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import miuix.preference.TextPreference;

/** The main settings screen: its entries, the cache clearing, the sub-screens it opens, and the privacy revoke. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingActivityTest {

    /**
     * Builds and sets up the activity, then idles the paused looper so the fragment commit runs
     * and findFragmentByTag can return the preference fragment.
     */
    private static PreferenceFragmentCompat start() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(activity.getFragmentTag());
    }

    /**
     * Presses a button, such as DialogInterface.BUTTON_POSITIVE, on the most recently shown
     * dialog; that dialog must be an AppCompat AlertDialog or the cast fails.
     */
    private static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void showsEntriesClearsCacheAndOpensSubScreens() throws Exception {
        // Writes 64 KiB of zeros into the app's cache directory, so the cache entry has a
        // non-empty size to show and a file for the clear to delete.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[64 * 1024]);
        }
        PreferenceFragmentCompat fragment = start();
        Context context = fragment.requireContext();
        assertNotNull(fragment.findPreference(context.getString(R.string.setting_key_about)));
        assertNull("no account: no logout", fragment.findPreference(context.getString(R.string.setting_key_logout)));
        assertNull("no debug entries", fragment.findPreference(context.getString(R.string.setting_key_imei_group)));
        TextPreference cache = fragment.findPreference(context.getString(R.string.setting_key_cache));
        // Gives the cache size computation time to finish before its text is read.
        run(300);
        CharSequence before = cache.getText();
        assertNotNull(before);

        // Tapping the cache entry opens a confirm dialog, and only its positive button starts the
        // clear. Afterwards the planted file must be gone and the shown size must differ from the
        // earlier one.
        cache.performClick();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        run(300);
        assertFalse(junk.exists());
        assertFalse(before.equals(cache.getText()));

        TextPreference upgrade = fragment.findPreference(context.getString(R.string.setting_key_upgrade));
        upgrade.performClick();
        // With no newer version available, tapping upgrade sets the entry's text to the
        // newest-version string.
        assertEquals("no newer version", context.getString(R.string.upgrade_version_newest), upgrade.getText());

        // Sub-screen entries start activities, so the test reads the next started intent from the
        // activity's shadow and compares its component class.
        fragment.findPreference(context.getString(R.string.setting_key_pull)).performClick();
        Intent next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(PullRefreshSettingActivity.class.getName(), next.getComponent().getClassName());
        fragment.findPreference(context.getString(R.string.setting_key_about)).performClick();
        next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void privacyRevokeAsksTwiceThenCancelsOnServerAndHides() throws Exception {
        // Records the agreement first so the revoke has something to undo; the last assertion
        // checks that it is cleared.
        new PrivacyAgreement().agreeCtaOnly();
        PreferenceFragmentCompat fragment = start();
        AtomicBoolean hidden = new AtomicBoolean();
        // The receiver on the application context sets the flag when the hide-state broadcast
        // arrives, and the test takes that broadcast as the sign that the revoke went through on
        // the server.
        fragment.requireContext().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                hidden.set(true);
            }
        }, new IntentFilter("com.qxr.feed.action.CHANGE_STATE_HIDE"));

        fragment.findPreference(fragment.getString(R.string.setting_key_privacy_revert)).performClick();
        run(100);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("confirm waits for the countdown", first.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        // Advancing 10.5 s of looper time lets the countdown run out, after which the first
        // dialog's confirm button must be enabled.
        run(10500);
        assertTrue(first.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        clickButton(DialogInterface.BUTTON_POSITIVE);
        run(100);
        // Confirming the first dialog must open a second, different dialog, whose positive button
        // sends the revoke.
        assertTrue(ShadowDialog.getLatestDialog() != first);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // Polls in 50 ms steps, at most 100 times (5 s of looper time), because the broadcast
        // comes only after a server round trip.
        for (int i = 0; i < 100 && !hidden.get(); i++) {
            run(50);
        }
        assertTrue("revoked on the server", hidden.get());
        // A further 4.5 s of looper time must pass before the stored agreement reads as cleared.
        run(4500);
        assertFalse(Settings.isCTAAgreed());
    }
}
