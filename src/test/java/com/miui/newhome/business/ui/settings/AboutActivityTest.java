/*
 * Checks the about, permission and account-cancellation screens, which are built on preference
 * fragments. Both helpers run the main looper before returning so that pending work lands first.
 * Rows that open other pages are checked through the next intent the application started, and the
 * cancellation flow is checked through the toast it leaves.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import miuix.preference.TextPreference;

/** About, permissions and account cancellation, as reached from the settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutActivityTest {

    /**
     * Idling first lets the pending fragment transaction run; without it findFragmentByTag can
     * return null and every later findPreference would fail.
     */
    private static PreferenceFragmentCompat fragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Works on whichever dialog was shown last, so it must follow the click that opens the choice
     * dialog. The row view comes from the adapter so the click carries a real row, and the looper
     * is idled so the choice is applied before the caller reads it.
     */
    private static void chooseItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsVersionAndSwitchesRecommendationsOff() {
        // The entrance_show extra is set to true, yet the cancel-account row stays hidden because
        // no account is signed in.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("entrance_show", true)).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        TextPreference version = fragment.findPreference(activity.getString(R.string.setting_key_about_version));
        assertNotNull(version.getText());
        assertFalse("no account to cancel", fragment.findPreference(
                activity.getString(R.string.setting_key_about_unregister_account)).isVisible());
        assertNotNull(fragment.findPreference(activity.getString(R.string.setting_about_revert_privacy)));
        TextPreference recommend = fragment.findPreference(activity.getString(R.string.setting_key_close_recommand));

        recommend.performClick();
        // Position 1 of the recommendation dialog is the choice that turns recommendations off, as
        // the two assertions below show.
        chooseItem(1);
        assertTrue(Settings.isCloseRecommand());
        assertEquals(activity.getString(R.string.setting_turn_off), recommend.getText());
    }

    @Test
    public void agreementRowOpensItsPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());

        fragment.findPreference(activity.getString(R.string.setting_about_agreement)).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(activity.getString(R.string.url_agreement), next.getDataString());
    }

    @Test
    public void permissionsListStorageAndOpenTheSystemPage() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        // The notification row is absent altogether without the entrance extra, so findPreference
        // returns null, while the phone-state row exists but is hidden.
        assertNull("notification entry only from the entrance", fragment.findPreference(activity.getString(R.string.setting_notification)));
        assertFalse(fragment.findPreference(activity.getString(R.string.permission_key_setting_phone_state)).isVisible());
        Preference storage = fragment.findPreference(activity.getString(R.string.permission_key_setting_storage));

        storage.performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The details-settings intent carries a package URI whose scheme-specific part is the
        // app's own package name.
        assertEquals(activity.getPackageName(), next.getData().getSchemeSpecificPart());
    }

    @Test
    public void cancellationNeedsTheAgreeBoxThenAsksTheServer() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UnregisterAccountActivity activity = Robolectric.buildActivity(UnregisterAccountActivity.class,
                new Intent("com.qxr.feed.about_unregister_account")).setup().get();
        TextView unregister = activity.findViewById(R.id.tv_unregister_account);
        assertFalse(unregister.isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_unregister_account)).setChecked(true);
        assertTrue(unregister.isEnabled());

        unregister.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button sends the cancellation request here, as the toast check below
        // confirms.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Polls up to 100 times, about 50 ms each on both the looper clock and real time, giving
        // the server reply roughly five seconds to post its toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("no account signed in: the server refuses", "data is empty", ShadowToast.getTextOfLatestToast());
    }
}
