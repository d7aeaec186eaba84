/*
 * Settings screen that lets the user pick the home feed style, with the choice applied when the
 * fragment pauses rather than on each tap. savedFeedStyle is read when the fragment is created and
 * compared with HomeFeedStylePreference.selectedStyle in onPause.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.PreferenceUtil;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class HomeFeedStyleActivity extends SettingBaseActivity {

    /**
     * Static, so it holds the last saved style across fragment instances; it is refreshed each
     * time a fragment is created.
     */
    private static int savedFeedStyle;

    @Override
    public PreferenceFragment createFragmentInstance() {
        savedFeedStyle = Settings.getHomeFeedStyle();
        return HomeFeedStyleFragment.newInstance();
    }

    @Override
    public String getFragmentTag() {
        return "HomeFeedStyleFragment";
    }

    public static class HomeFeedStyleFragment extends PreferenceFragment {
        public static HomeFeedStyleFragment newInstance() {
            return new HomeFeedStyleFragment();
        }

        private HomeFeedStylePreference stylePreference;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_homefeed_style_preferences, rootKey);
            stylePreference = (HomeFeedStylePreference) findPreference(getString(R.string.setting_home_feed_style));
        }

        /**
         * Applies only a real change. Example: saved 0 and chosen 3 writes the three entertain
         * keys (with last type 0), saves 3, sets savedFeedStyle to 3 so a second pause does
         * nothing, and applyStyle unregisters push because the style is no longer 0.
         */
        @Override
        public void onPause() {
            super.onPause();
            int selectedStyle = stylePreference.selectedStyle;
            if (selectedStyle != savedFeedStyle) {
                if (selectedStyle == 2 || selectedStyle == 3) {
                    PreferenceUtil.getLocalInstance().setString("key_entertain_expose_type", "");
                    PreferenceUtil.getLocalInstance().setBoolean("key_entertain_setting_change_style", true);
                    PreferenceUtil.getLocalInstance().setInt("key_setting_last_type", savedFeedStyle);
                }
                Settings.setHomeFeedStyle(selectedStyle);
                savedFeedStyle = selectedStyle;
                stylePreference.applyStyle();
            }
        }
    }
}
