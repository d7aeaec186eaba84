/*
 * Choosing basic mode from the consent popup is expected to leave the home on the basic view
 * without consent. The test walks the popups in MainActivity, stops it, and builds the settings
 * activity from the intent the home started. It turns basic mode on there, returns to the home and
 * checks the shown view and the consent state.
 */
package com.miui.home.feed.ui.fragment.main;

import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettingsActivity;
import com.miui.newhome.business.basicmode.NewHomeBasicModeView;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The consent popup: Disagree → "Basic mode" → Turn on → back shows the basic home, with no consent popup over it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the basic view's own GradientDrawable radii (nine values) need the real Path
public class CTAFragmentTest {

    @Test
    public void basicModeFromTheConsentShowsTheBasicHomeWithoutConsent() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        run(500);
        // The first negative button declines the consent; the popup shown after it also has a
        // negative button, which opens basic mode.
        inWindows(R.id.tv_dialog_btn_negative).performClick();
        run(500);
        inWindows(R.id.tv_dialog_btn_negative).performClick(); // "Basic mode"
        // The home is paused and stopped as it would be when the settings screen covers it, and
        // the settings activity is built from the intent the home started.
        home.pause().stop();
        ActivityController<BasicModeSettingsActivity> settings = Robolectric.buildActivity(BasicModeSettingsActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        run(300);
        // The settings screen's preference fragment is placed directly in android.R.id.content.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The preference is found by its title string, which is also its key here.
        fragment.findPreference(settings.get().getString(R.string.basic_mode_settings_preference_title)).performClick();
        run(300);
        inWindows(R.id.tv_dialog_btn_negative).performClick(); // "Turn on"
        // The settings screen is closed fully before the home restarts, as when the user goes
        // back.
        settings.pause().stop().destroy();
        home.restart().resume();
        run(5500); // past the basic home's own 5 s banner

        // The view the home chose is the first child of the root inside the content frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) home.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof NewHomeBasicModeView);
        assertNull("no consent popup over the basic home", inWindows(R.id.btn_dialog_btn_positive));
        // Basic mode is expected to leave consent not given.
        assertFalse(Settings.isCTAAgreed());
    }
}
