/*
 * Covers two settings screens built on preference fragments. The first ticks the larger-size box,
 * binds a related-video card from the feed SDK and checks its title size, then ticks bold and
 * reads both flags back from Settings. The second sets a style on the feed style chooser and
 * checks that a pause writes it, along with the related local preferences.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.PreferenceUtil;
import com.qxr.feed.R;
import com.xiaomi.feed.DimenIds;
import com.xiaomi.feed.vo.feed.RelateVideoRightViewObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Settings screens: a tick on a settings box is kept in Settings and reaches the feed SDK's cards; a new feed style is saved when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FontSettingActivityTest {

    /**
     * Idles the main looper so the pending fragment commit runs before the lookup by tag.
     */
    private static PreferenceFragmentCompat fragment(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void fontBoxesAreSavedInSettings() {
        FontSettingActivity activity = Robolectric.buildActivity(FontSettingActivity.class).setup().get();
        PreferenceFragmentCompat fragment = fragment(activity, activity.getFragmentTag());
        CheckBoxPreference bold = fragment.findPreference(activity.getString(R.string.setting_key_font_bold));
        CheckBoxPreference bigger = fragment.findPreference(activity.getString(R.string.setting_key_size_bigger));
        assertFalse(bold.isChecked());

        // Only the size box is ticked before the card binds, so the title size reflects the bigger
        // font alone.
        bigger.performClick();
        // the feed SDK's card reads the font through the settings the app hands the SDK at its start
        RelateVideoRightViewObject.RelateVideoRightViewHolder card = new RelateVideoRightViewObject.RelateVideoRightViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_relate_video_right, null));
        card.bindView();
        // With the bigger size on, the title is expected at the sp_16 dimension in pixels, within
        // a 0.1 px tolerance.
        assertEquals(activity.getResources().getDimensionPixelSize(DimenIds.sp_16), card.getTvTitle().getTextSize(), 0.1f);
        bold.performClick();

        assertTrue(Settings.isUseBoldFont());
        assertTrue(Settings.isFontSizeBigger());
    }

    @Test
    public void newFeedStyleIsSavedOnPause() {
        Settings.setHomeFeedStyle(0);
        ActivityController<HomeFeedStyleActivity> controller = Robolectric.buildActivity(HomeFeedStyleActivity.class).setup();
        PreferenceFragmentCompat fragment = fragment(controller.get(), controller.get().getFragmentTag());
        HomeFeedStylePreference style = fragment.findPreference(controller.get().getString(R.string.setting_home_feed_style));

        // The field is set directly rather than through a click, and nothing is saved until the
        // pause below.
        style.selectedStyle = 3;
        controller.pause();

        assertEquals(3, Settings.getHomeFeedStyle());
        // After the pause, the local store records that the style changed and keeps 0 as the last
        // type, the style set at the start.
        assertTrue(PreferenceUtil.getLocalInstance().getBoolean("key_entertain_setting_change_style", false));
        assertEquals(0, PreferenceUtil.getLocalInstance().getInt("key_setting_last_type", -1));
    }
}
