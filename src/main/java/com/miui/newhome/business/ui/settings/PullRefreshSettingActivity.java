/*
 * Settings screen for how the home feed refreshes. The activity only sets its title and hosts
 * PullRefreshSettingFragment, which maps three radio preferences to pull-mode indexes 0, 1 and 2
 * stored through SettingsRepository, and two checkboxes to Settings flags. The pull-to-home
 * checkbox is shown only while the mode is not 1, both when the screen is built and after each
 * radio tap.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.business.model.SettingsRepository;
import com.qxr.feed.R;

import miuix.preference.RadioButtonPreference;
import miuix.preference.RadioButtonPreferenceCategory;
import miuix.preference.PreferenceFragment;

public class PullRefreshSettingActivity extends SettingBaseActivity {
    @Override
    public PreferenceFragment createFragmentInstance() {
        return PullRefreshSettingFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_pull_refresh));
    }

    @Override
    public String getFragmentTag() {
        return "PullRefreshSettingFragment";
    }

    public static class PullRefreshSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
        private RadioButtonPreferenceCategory pullDownCategory;
        private RadioButtonPreference pullPreference;
        private RadioButtonPreference buttonPreference;
        private RadioButtonPreference pullAndButtonPreference;
        private CheckBoxPreference pullToHomePreference;
        private CheckBoxPreference refreshOnBackPreference;
        private boolean pullToHome;
        private boolean refreshOnBack;

        public static PullRefreshSettingFragment newInstance() {
            return new PullRefreshSettingFragment();
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            setPreferencesFromResource(R.xml.setting_pull_refresh_preferences, rootKey);
            pullDownCategory = (RadioButtonPreferenceCategory) findPreference("home_pull_down");
            // These three radio keys must match the keys onPreferenceClick switches on.
            pullPreference = (RadioButtonPreference) pullDownCategory.findPreference("refresh_pull");
            buttonPreference = (RadioButtonPreference) pullDownCategory.findPreference("refresh_button");
            pullAndButtonPreference = (RadioButtonPreference) pullDownCategory.findPreference("refresh_pull_and_button");
            pullPreference.setOnPreferenceClickListener(this);
            buttonPreference.setOnPreferenceClickListener(this);
            pullAndButtonPreference.setOnPreferenceClickListener(this);
            int currPullRefresh = SettingsRepository.getPullMode().getIndex();
            // Index 0 picks refresh_pull, 1 picks refresh_button, and any other index picks
            // refresh_pull_and_button.
            RadioButtonPreference currentPreference = currPullRefresh == 0 ? pullPreference : currPullRefresh == 1 ? buttonPreference : pullAndButtonPreference;
            pullDownCategory.a(currentPreference);
            currentPreference.getKey();

            pullToHomePreference = (CheckBoxPreference) findPreference(getString(R.string.setting_key_pull_to_home));
            pullToHomePreference.setOnPreferenceChangeListener(this);
            // For mode 1 (refresh_button) the pull-to-home box is taken out of the pull_setting
            // group before its value is set.
            boolean isShowPullToHome = currPullRefresh != 1;
            if (!isShowPullToHome) {
                PreferenceGroup pullPreferenceGroup = (PreferenceGroup) findPreference("pull_setting");
                pullPreferenceGroup.removePreference(pullToHomePreference);
            }

            refreshOnBackPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_key_refresh_on_back));
            refreshOnBackPreference.setOnPreferenceChangeListener(this);
            // Both boxes start from the stored Settings flags; later changes go through
            // onPreferenceChange.
            pullToHome = Settings.isPullToHome();
            refreshOnBack = Settings.isRefreshOnBack();
            pullToHomePreference.setChecked(pullToHome);
            refreshOnBackPreference.setChecked(refreshOnBack);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning true lets the checkbox keep the new value once it is written to Settings;
            // an unknown key returns false and the change is refused.
            String key = preference.getKey();
            if (TextUtils.equals(key, getString(R.string.setting_key_pull_to_home))) {
                Settings.setPullToHome((boolean) newValue);
                return true;
            } else if (TextUtils.equals(key, getString(R.string.setting_key_refresh_on_back))) {
                Settings.setRefreshOnBack((boolean) newValue);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            int pullMode;
            // Key to mode: refresh_pull gives 0, refresh_button 1, refresh_pull_and_button 2; any
            // other key returns false and nothing is stored.
            switch (preference.getKey()) {
                case "refresh_pull":
                    pullMode = 0;
                    break;
                case "refresh_button":
                    pullMode = 1;
                    break;
                case "refresh_pull_and_button":
                    pullMode = 2;
                    break;
                default:
                    return false;
            }

            SettingsRepository.setPullMode(pullMode);
            // Keeps the pull-to-home box in step with the stored mode: refresh_button removes it,
            // either other choice adds it back to pull_setting.
            if (pullMode == 1) {
                PreferenceGroup pullPreferenceGroup = (PreferenceGroup) findPreference("pull_setting");
                pullPreferenceGroup.removePreference(pullToHomePreference);
            } else {
                PreferenceGroup pullPreferenceGroup = (PreferenceGroup) findPreference("pull_setting");
                pullPreferenceGroup.addPreference(pullToHomePreference);
            }

            return true;
        }
    }
}
