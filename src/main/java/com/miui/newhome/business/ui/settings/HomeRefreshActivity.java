/*
 * Settings screen titled by setting_hide_tab_top that hosts HomeRefreshPreference from
 * setting_home_refresh_preferences. Each time the fragment resumes it calls the preference's
 * syncSettings, but only if the preference was found in the XML.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;

import com.miui.newhome.base.SettingBaseActivity;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class HomeRefreshActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        return HomeRefreshFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_hide_tab_top));
    }

    @Override
    public String getFragmentTag() {
        return "HomeRefreshFragment";
    }

    public static class HomeRefreshFragment extends PreferenceFragment {
        private HomeRefreshPreference refreshPreference;

        public static HomeRefreshFragment newInstance() {
            return new HomeRefreshFragment();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_home_refresh_preferences, rootKey);
            refreshPreference = (HomeRefreshPreference) findPreference(getString(R.string.setting_home_refresh));
        }

        @Override
        public void onResume() {
            super.onResume();
            if (refreshPreference != null) {
                refreshPreference.syncSettings();
            }
        }
    }
}
