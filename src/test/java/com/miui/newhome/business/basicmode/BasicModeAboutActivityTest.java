/*
 * Runs basic mode's two preference screens under a paused main looper. The tests find the basic
 * mode box by its title key, fire its change listener and stop the activity, then check the mode
 * flags and the mode extra of the last CHANGE_MODE broadcast. The mode broadcast is looked for
 * only after stop. A quick-click guard drops taps that come too soon, so two tests move the clock
 * on first. A last test calls the switch back to the full feed directly and checks that it clears
 * the flags and finishes the activity it was given.
 */
package com.miui.newhome.business.basicmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.HomeScreen;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/** Basic mode: the about screen's "full mode" box, the settings screen and the switch back to the full feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BasicModeAboutActivityTest {

    /**
     * The looper is drained first so the preference fragment is attached before it is looked up;
     * the box is found by the title string used as its key.
     */
    private static CheckBoxPreference basicModeBox(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ((PreferenceFragmentCompat) fragment).findPreference(activity.getString(R.string.basic_mode_settings_preference_title));
    }

    /**
     * Keeps the latest CHANGE_MODE broadcast of all sent so far and returns null if none was sent,
     * so a caller reading its extra then fails.
     */
    private static Intent lastChangeMode() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("com.qxr.feed.action.CHANGE_MODE".equals(intent.getAction())) last = intent;
        }
        return last;
    }

    @Test
    public void leavingBasicModeFromAboutSendsModeZeroOnStop() {
        // Both flags start on, so each assertion below shows a change that leaving basic mode
        // made.
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        Settings.setCTAAgreedOnly(true);
        ActivityController<BasicModeAboutActivity> controller = Robolectric.buildActivity(BasicModeAboutActivity.class).setup();
        CheckBoxPreference box = basicModeBox(controller.get());
        assertTrue(box.isChecked());

        // Calls the listener the way a tap would, so whatever changes the box comes from the
        // listener's own code.
        box.callChangeListener(false);
        // The mode broadcast is looked for only after stop.
        controller.pause().stop();

        assertFalse(box.isChecked());
        assertFalse(BasicModeSettings.INSTANCE.isBasicModeEnabled());
        assertFalse(Settings.isCTAAgreedOnly());
        // After leaving, the from-basic-mode flag is set while the basic mode and CTA-agreed-only
        // flags are cleared.
        assertTrue(BasicModeSettings.INSTANCE.isFromBasicMode());
        assertEquals(0, lastChangeMode().getIntExtra("mode", -1));
    }

    @Test
    public void settingsScreenTurnsOffAtOnceAndBroadcastsTheModeOnStop() {
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        ActivityController<BasicModeSettingsActivity> controller = Robolectric.buildActivity(BasicModeSettingsActivity.class).setup();
        CheckBoxPreference box = basicModeBox(controller.get());
        assertTrue(box.isChecked());
        // Stopping with the box still checked broadcasts mode 5.
        controller.pause().stop();
        assertEquals(5, lastChangeMode().getIntExtra("mode", -1));

        // A new activity instance starts with a fresh quick-click state.
        controller.destroy();
        controller = Robolectric.buildActivity(BasicModeSettingsActivity.class).setup();
        box = basicModeBox(controller.get());
        // Taps under 200 ms after the last accepted one (time 0) are dropped; the test clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        box.callChangeListener(false);
        controller.pause().stop();
        // The flag is already off once the change listener has run; mode 0 is broadcast only when
        // the screen stops.
        assertFalse(BasicModeSettings.INSTANCE.isBasicModeEnabled());
        assertEquals(0, lastChangeMode().getIntExtra("mode", -1));
    }

    @Test
    public void reconfirmTurnOnTurnsBasicModeOn() throws Exception {
        BasicModeSettings.INSTANCE.setBasicModeEnabled(false);
        ActivityController<BasicModeSettingsActivity> controller = Robolectric.buildActivity(BasicModeSettingsActivity.class).setup();
        CheckBoxPreference box = basicModeBox(controller.get());
        // Moves the clock past the quick-click window so the change below is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        box.callChangeListener(true);
        shadowOf(Looper.getMainLooper()).idle();

        // The confirm popup lives in a window of its own, found through its positive button's id;
        // its root view is then searched for the button text.
        View popup = HomeScreen.inWindows(R.id.btn_dialog_btn_positive).getRootView();
        HomeScreen.withText(popup, "Turn on").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BasicModeSettings.INSTANCE.isBasicModeEnabled());
        // The box is checked only after the popup is confirmed.
        assertTrue(box.isChecked());
    }

    @Test
    public void gotoNormalModeClearsTheFlagsAndFinishesOtherActivities() {
        // Both flags start on, and the activity built here stands in for any other screen that
        // should be closed.
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        Settings.setCTAAgreedOnly(true);
        Activity other = Robolectric.buildActivity(BasicModeSettingsActivity.class).setup().get();

        BasicModeUtil.INSTANCE.gotoNormalMode(other);

        assertFalse(BasicModeSettings.INSTANCE.isBasicModeEnabled());
        assertFalse(Settings.isCTAAgreedOnly());
        assertTrue(BasicModeSettings.INSTANCE.isFromBasicMode());
        assertEquals(0, lastChangeMode().getIntExtra("mode", -1));
        // The activity passed in is finished as part of the switch.
        assertTrue(other.isFinishing());
    }
}
