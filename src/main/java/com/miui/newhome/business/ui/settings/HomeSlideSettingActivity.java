/*
 * Shows the home scroll settings screen, whose only content is a preference fragment with two
 * checkboxes: hide the top search bar and hide the bottom navigation. When the fragment is built,
 * both boxes are loaded from the scroll mode stored in SettingsRepository. On each change, the two
 * checked states are combined into one integer mode and written back. The top-search box is hidden
 * from the user, but its checked state still counts in every mode that is written.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;
import com.miui.newhome.business.model.SettingsRepository;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class HomeSlideSettingActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        return SlideSettingFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_scroll));
    }

    @Override
    public String getFragmentTag() {
        return "HomeRefreshFragment";
    }

    public static class SlideSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        /**
         * Copies of the loaded model's flags, set only when a stored model exists; the change
         * handler reads the checkboxes instead.
         */
        private boolean hideTopSearch;
        private boolean hideBottomNav;

        private CheckBoxPreference hideTopSearchPreference;
        private CheckBoxPreference hideBottomNavPreference;

        public static SlideSettingFragment newInstance() {
            return new SlideSettingFragment();
        }

        @Override
        public void onCreatePreferences(Bundle state, String key) {
            setPreferencesFromResource(R.xml.setting_home_slide_preferences, key);
            hideTopSearchPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_key_hide_top_search));
            hideTopSearchPreference.setOnPreferenceChangeListener(this);
            hideBottomNavPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_key_hide_bottom_nav));
            hideBottomNavPreference.setOnPreferenceChangeListener(this);
            SettingScrollModel settingScrollModel = SettingsRepository.getScrollMode();
            // With no stored model, both boxes keep the checked defaults from the preference XML.
            if (settingScrollModel != null) {
                hideTopSearch = settingScrollModel.isHideTopSearch();
                hideBottomNav = settingScrollModel.isHideBottomNav();
                hideTopSearchPreference.setChecked(hideTopSearch);
                hideBottomNavPreference.setChecked(hideBottomNav);
            }
            // Hiding the box does not clear it, so a stored true still makes topChecked true
            // below.
            hideTopSearchPreference.setVisible(false);//关闭隐藏顶部切换
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false for any other key rejects that change.
            if (!TextUtils.equals(preference.getKey(), getString(R.string.setting_key_hide_top_search))
                    && !TextUtils.equals(preference.getKey(), getString(R.string.setting_key_hide_bottom_nav))) {
                return false;
            }
            // The listener runs before the preference stores the new value, so it is applied by
            // hand here; otherwise isChecked below would still return the old state.
            if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_hide_top_search))) {
                hideTopSearchPreference.setChecked((Boolean) newValue);
            } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_hide_bottom_nav))) {
                hideBottomNavPreference.setChecked((Boolean) newValue);
            }
            boolean topChecked = hideTopSearchPreference.isChecked();
            boolean bottomChecked = hideBottomNavPreference.isChecked();
            // Mapping of the two flags: both checked gives 2, bottom only gives 1, neither gives
            // 3, top only gives 0. For example, unchecking bottom while top stays hidden and
            // unchecked writes 3.
            if (topChecked && bottomChecked) {
                SettingsRepository.setScrollMode(2);
            } else if (!topChecked) {
                SettingsRepository.setScrollMode(bottomChecked ? 1 : 3);
            } else {
                SettingsRepository.setScrollMode(0);
            }
            // Returning true also lets the preference persist the value itself.
            return true;
        }
    }
}
