/*
 * Drives four settings activities under Robolectric with the main looper paused, so each test
 * idles the looper before the preference fragment can be found by its tag. Each test builds the
 * activity and gets its preference fragment through the shared helper. It then clicks preferences
 * or views and checks both the widget state and the values read back from Settings. The tests
 * compare against whatever Settings holds rather than fixing starting values, except the vibration
 * test, which sets its starting value first.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The small settings screens: pull refresh, refresh behaviour, hiding bars while scrolling, voice and vibration. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PullRefreshSettingActivityTest {

    /**
     * Idling the paused main looper runs the pending fragment transaction; without it
     * findFragmentByTag returns null because the commit has not run yet. The cast assumes each
     * activity hosts a PreferenceFragmentCompat under its own getFragmentTag.
     */
    private static PreferenceFragmentCompat fragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void buttonOnlyRefreshDropsPullToHomeAndBoxesFollowSettings() {
        PullRefreshSettingActivity activity = Robolectric.buildActivity(PullRefreshSettingActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        String pullToHome = activity.getString(R.string.setting_key_pull_to_home);
        // this edition always pulls to refresh and has no refresh button
        assertTrue(((CheckBoxPreference) fragment.findPreference("refresh_pull")).isChecked());

        // Choosing button-only refresh removes the pull-to-home preference, so a lookup by its key
        // returns null. Choosing pull-and-button puts it back, so the fresh lookup below must be
        // non-null.
        fragment.findPreference("refresh_button").performClick();
        assertNull(fragment.findPreference(pullToHome));
        fragment.findPreference("refresh_pull_and_button").performClick();
        CheckBoxPreference back = fragment.findPreference(pullToHome);
        assertNotNull(back);

        // the boxes start from the settings (fixed in this edition) and take the tap
        assertEquals(Settings.isPullToHome(), back.isChecked());
        // A tap flips the box, so afterwards it must hold the opposite of the stored setting,
        // whatever that setting started as.
        back.performClick();
        assertEquals(!Settings.isPullToHome(), back.isChecked());
        CheckBoxPreference refreshOnBack = fragment.findPreference(activity.getString(R.string.setting_key_refresh_on_back));
        assertEquals(Settings.isRefreshOnBack(), refreshOnBack.isChecked());
    }

    @Test
    public void refreshBehaviourShowsTwoChoicesOneTicked() {
        HomeRefreshActivity activity = Robolectric.buildActivity(HomeRefreshActivity.class).setup().get();
        fragment(activity, activity.getFragmentTag());
        CheckBox first = activity.findViewById(R.id.cb_home_ui_first);
        CheckBox second = activity.findViewById(R.id.cb_home_ui_second);
        // The first choice is ticked exactly when the tab top is not hidden.
        assertEquals(!Settings.isHideTabTop(), first.isChecked());

        // Clicking the second row, not its box, must tick the second box and untick the first, so
        // the two act as one choice.
        activity.findViewById(R.id.ll_home_ui_second).performClick();
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
    }

    @Test
    public void hidingBottomBarSetsScrollMode() {
        HomeSlideSettingActivity activity = Robolectric.buildActivity(HomeSlideSettingActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        CheckBoxPreference top = fragment.findPreference(activity.getString(R.string.setting_key_hide_top_search));
        CheckBoxPreference bottom = fragment.findPreference(activity.getString(R.string.setting_key_hide_bottom_nav));
        // The top-search box is not visible on this screen, yet its checked state still decides
        // the scroll mode checked below.
        assertFalse(top.isVisible());
        // Unticks the bottom box first if needed, so the next click always turns it on whatever an
        // earlier run left stored.
        if (bottom.isChecked()) {
            bottom.performClick();
        }

        bottom.performClick();
        assertTrue(bottom.isChecked());
        // With the bottom bar hidden, the scroll mode is 2 if the top search is also hidden and 1
        // otherwise; for example, top unticked and bottom ticked gives 1.
        assertEquals(top.isChecked() ? 2 : 1, Settings.getScrollMode());
    }

    @Test
    public void voiceAndVibrationTogglesAreSaved() {
        // Vibration is stored as off before the screen is built so its box starts unticked; voice
        // is expected on without being set here.
        Settings.setVibrateOnTouchEnable(false);
        VoiceVibrateActivity activity = Robolectric.buildActivity(VoiceVibrateActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        CheckBoxPreference voice = fragment.findPreference(activity.getString(R.string.setting_key_voice));
        CheckBoxPreference vibrate = fragment.findPreference(activity.getString(R.string.setting_key_vibrate));
        assertTrue(voice.isChecked());
        assertFalse(vibrate.isChecked());

        // Each click toggles its box and writes through to Settings, so voice ends off and
        // vibration on.
        voice.performClick();
        vibrate.performClick();
        assertFalse(Settings.isVoiceOnTouchEnable());
        assertTrue(Settings.isVibrateOnTouchEnable());
    }
}
