/*
 * Settings screen with two check boxes, bold font and bigger font size, bound directly to
 * Settings. The fragment loads both preferences from XML, sets their initial state from Settings,
 * and writes each change back as soon as a box is toggled.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class FontSettingActivity extends SettingBaseActivity {

    @Override
    public PreferenceFragment createFragmentInstance() {
        return FontSettingFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.setting_font));
    }

    @Override
    public String getFragmentTag() {
        return "HomeRefreshFragment";
    }

    /**
     * Finds both check boxes by their string-resource keys, so those keys must match the ones in
     * setting_font_preferences.
     */
    public static class FontSettingFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
        private CheckBoxPreference fontBoldPref;
        private CheckBoxPreference fontSizeBiggerPref;

        public static FontSettingFragment newInstance() {
            return new FontSettingFragment();
        }

        /**
         * Values read from Settings when the preferences are created; they only set the initial
         * check state.
         */
        private boolean useBoldFont;

        private boolean fontSizeBigger;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_font_preferences, rootKey);
            fontBoldPref = (CheckBoxPreference) findPreference(getString(R.string.setting_key_font_bold));
            fontBoldPref.setOnPreferenceChangeListener(this);
            fontSizeBiggerPref = (CheckBoxPreference) findPreference(getString(R.string.setting_key_size_bigger));
            fontSizeBiggerPref.setOnPreferenceChangeListener(this);
            useBoldFont = Settings.isUseBoldFont();
            fontSizeBigger = Settings.isFontSizeBigger();
            fontBoldPref.setChecked(useBoldFont);
            fontSizeBiggerPref.setChecked(fontSizeBigger);
        }

        /**
         * Stores the new Boolean for the matching key and returns true so the check box keeps the
         * change. Any other key returns false, and the change is rejected.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_font_bold))) {
                Settings.setUseBoldFont((Boolean) newValue);
                return true;
            } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_size_bigger))) {
                Settings.setFontSizeBigger((Boolean) newValue);
                return true;
            }
            return false;
        }
    }
}
