/*
 * Settings screen for sound and vibration on touch. VoiceVibrateFragment checks its two XML
 * checkboxes from Settings and writes each tap back there. The activity also builds two framework
 * CheckBoxPreference objects in onCreate and sets their checked state from Settings on every
 * onResume and after each change its own listener handles, so initView must run before loadData.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.TextUtils;

import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public class VoiceVibrateActivity extends SettingBaseActivity implements Preference.OnPreferenceChangeListener {
    private CheckBoxPreference vibratePreference;
    private CheckBoxPreference voicePreference;
    private boolean vibrateEnabled;
    private boolean voiceEnabled;

    /**
     * Reads both flags from Settings every time, so the boxes follow changes made elsewhere.
     */
    private void loadData() {
        voiceEnabled = Settings.isVoiceOnTouchEnable();
        vibrateEnabled = Settings.isVibrateOnTouchEnable();
        voicePreference.setChecked(voiceEnabled);
        vibratePreference.setChecked(vibrateEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Writes the new value, then reloads both boxes from Settings; true keeps the change, and
        // any other key is refused with false.
        if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_voice))) {
            Settings.setVoiceOnTouchEnable((Boolean) newValue);
            loadData();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_vibrate))) {
            Settings.setVibrateOnTouchEnable((Boolean) newValue);
            loadData();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        // The keys come from the same string resources that onPreferenceChange compares against.
        voicePreference = new CheckBoxPreference(this);
        voicePreference.setKey(getString(R.string.setting_key_voice));
        voicePreference.setOnPreferenceChangeListener(this);
        vibratePreference = new CheckBoxPreference(this);
        vibratePreference.setKey(getString(R.string.setting_key_vibrate));
        vibratePreference.setOnPreferenceChangeListener(this);
    }

    @Override
    public PreferenceFragment createFragmentInstance() {
        return new VoiceVibrateFragment();
    }

    @Override
    public String getFragmentTag() {
        return "VoiceVibrateFragment";
    }

    /** The screen's two boxes: each starts from its flag in Settings and writes a tap back there. */
    public static class VoiceVibrateFragment extends PreferenceFragment implements androidx.preference.Preference.OnPreferenceChangeListener {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.setting_voice_vibrate_preferences, rootKey);
            bind(R.string.setting_key_voice, Settings.isVoiceOnTouchEnable());
            bind(R.string.setting_key_vibrate, Settings.isVibrateOnTouchEnable());
        }

        private void bind(int key, boolean checked) {
            // The key must name a checkbox in setting_voice_vibrate_preferences; the result type
            // comes from findPreference's generic return.
            androidx.preference.CheckBoxPreference box = findPreference(getString(key));
            box.setChecked(checked);
            box.setOnPreferenceChangeListener(this);
        }

        @Override
        public boolean onPreferenceChange(androidx.preference.Preference preference, Object newValue) {
            // Any key other than the voice key is written as the vibrate flag, and only the two
            // bound boxes reach here; the method returns true in both branches, so every tap is
            // accepted.
            if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_voice))) {
                Settings.setVoiceOnTouchEnable((Boolean) newValue);
            } else {
                Settings.setVibrateOnTouchEnable((Boolean) newValue);
            }
            return true;
        }
    }
}
