/*
 * Basic-mode settings screen with a checkbox for the mode and the app version. Toggling the
 * checkbox writes BasicModeSettings at once, with no confirmation. When the activity stops with
 * the mode off, it clears the CTA-only flag, records that the app came from basic mode and
 * broadcasts CHANGE_MODE with mode 0.
 */
package com.miui.newhome.business.basicmode

import android.content.Intent
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.miui.newhome.base.Settings
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.LogUtil
import com.qxr.feed.R
import miuix.appcompat.app.AppCompatActivity
import miuix.preference.PreferenceFragment
import miuix.preference.TextPreference

class BasicModeAboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hosts the preference fragment directly in the window's content view.
        supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            BasicModeAboutPreferenceFragment()
        )
            .commit()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, and nothing is sent while basic mode stays enabled; both flags are
        // written before the broadcast goes out.
        if (!BasicModeSettings.isBasicModeEnabled()) {
            LogUtil.i(BasicModeAboutPreferenceFragment.TAG, "onStop: change to normal mode")
            Settings.setCTAAgreedOnly(false)
            BasicModeSettings.setFromBasicMode(true)
            val intent = Intent("com.qxr.feed.action.CHANGE_MODE")
            intent.putExtra("mode", 0)
            sendBroadcast(intent)
        }
    }

    class BasicModeAboutPreferenceFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {
        private var mBasicModePreference: CheckBoxPreference? = null

        private fun setBasicModeEnabled(enabled: Boolean) {
            mBasicModePreference?.isChecked = enabled
            BasicModeSettings.setBasicModeEnabled(enabled)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.setting_basic_mode_about_preferences, rootKey)
            // The checkbox is looked up by the key held in the title string resource, the same key
            // onPreferenceChange compares against.
            mBasicModePreference =
                findPreference(getString(R.string.basic_mode_settings_preference_title))
            mBasicModePreference?.onPreferenceChangeListener = this
            mBasicModePreference?.isChecked = BasicModeSettings.isBasicModeEnabled()

            val versionPreference =
                findPreference<TextPreference>(getString(R.string.setting_key_about_version))
            versionPreference?.text = AppUtil.getNewHomeVersionName(context)
        }

        override fun onDestroyView() {
            super.onDestroyView()

        }

        override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
            LogUtil.i(TAG, "onPreferenceChange: ${preference?.key}, new value = $newValue")
            if (preference?.key == getString(R.string.basic_mode_settings_preference_title)) {
                // The cast throws if the new value is not a Boolean.
                val enabled = newValue as Boolean
                setBasicModeEnabled(enabled)
            }
            // Returning false stops the framework from applying the value, because
            // setBasicModeEnabled has already updated the checkbox and the stored flag.
            return false
        }

        companion object {
            const val TAG = "BasicModeAboutPreference"
        }
    }
}
