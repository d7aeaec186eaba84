/*
 * Drives the settings flow across two activities. With the feed style seeded as 3, it builds the
 * settings activity, finds the preference fragment by the activity's tag and clicks the load mode
 * preference. It then builds the style activity from the intent that click started. The first of
 * the style list's two rows is clicked and the activity paused, after which the saved style must
 * be 0. In paused looper mode the main looper is idled by hand after each setup.
 */
package com.miui.entertain.feed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Entertain settings: "load mode" opens the style chooser; picking the news style there saves it on leaving. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainSettingActivityTest {

    @Test
    public void loadModeOpensStyleChooserWhichSavesTheChosenStyle() {
        Settings.setHomeFeedStyle(3);
        EntertainSettingActivity settings = Robolectric.buildActivity(EntertainSettingActivity.class,
                new Intent(EntertainSettingActivity.INTENT_ACTION)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat main = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag(settings.getFragmentTag());
        main.findPreference(settings.getString(R.string.setting_key_change_load_mode)).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(EntertainStyleActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<EntertainStyleActivity> style = Robolectric.buildActivity(EntertainStyleActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView styles = style.get().findViewById(R.id.rv_change_style);
        assertNotNull(styles);
        assertEquals(2, styles.getAdapter().getItemCount());
        styles.getChildAt(0).performClick();
        // Pausing is what saves the choice, so the style is read only after this.
        style.pause();
        assertEquals(0, Settings.getHomeFeedStyle());
    }
}
