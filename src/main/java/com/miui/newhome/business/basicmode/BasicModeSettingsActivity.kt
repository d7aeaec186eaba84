/*
 * Settings screen that toggles basic mode and announces the result on every stop. Turning the
 * checkbox on opens BasicModeReconfirmDialog and enables the mode only when the dialog reports
 * result code 1, while turning it off applies at once. In both cases the framework is told to
 * ignore the change, so the checkbox moves only through setBasicModeEnabled. onStop then
 * broadcasts CHANGE_MODE with mode 5 or 0, taken from the stored flag.
 */
package com.miui.newhome.business.basicmode

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.miui.newhome.util.DialogUtil
import com.miui.newhome.util.LogUtil
import com.qxr.feed.R
import miuix.appcompat.app.AppCompatActivity
import miuix.preference.PreferenceFragment
import kotlin.math.abs

class BasicModeSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction().replace(
            android.R.id.content,
            BasicModePreferenceFragment()
        )
            .commit()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i(BasicModePreferenceFragment.TAG, "onStop() called ")
        // Sent on every stop even if nothing changed; the mode is read back from storage, so it
        // reflects the dialog's outcome.
        val intent = Intent("com.qxr.feed.action.CHANGE_MODE")
        intent.putExtra(
            "mode",
            if (BasicModeSettings.isBasicModeEnabled()) 5 else 0
        )
        sendBroadcast(intent)
    }

    class BasicModePreferenceFragment : PreferenceFragment(), Preference.OnPreferenceChangeListener {
        private var mBasicModePreference: CheckBoxPreference? = null

        /**
         * Time of the last accepted change in ms; the starting value of 0 lets the first change
         * through.
         */
        private var lastTimeStamp = 0L

        private fun setBasicModeEnabled(enabled: Boolean) {
            mBasicModePreference?.isChecked = enabled
            BasicModeSettings.setBasicModeEnabled(enabled)
        }

        private fun showReconfirmDialog() {
            DialogUtil.showDialog(
                context, BasicModeReconfirmDialog::class.java
            ) { result ->
                LogUtil.d(TAG, "showReconfirmDialog: $result")
                // Code 1 comes from the dialog's negative button, and any other code leaves the
                // stored value untouched.
                if (result.resultCode == 1) {
                    // 重新确认更改模式
                    setBasicModeEnabled(true)
                }
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.setting_basic_mode_preferences, rootKey)
            mBasicModePreference =
                findPreference(getString(R.string.basic_mode_settings_preference_title))
            mBasicModePreference?.onPreferenceChangeListener = this
            mBasicModePreference?.isChecked = BasicModeSettings.isBasicModeEnabled()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = super.onCreateView(inflater, container, savedInstanceState)
            view.apply {
                // Paints the fragment's root view with the view_loading_bg colour.
                this.setBackgroundResource(R.color.view_loading_bg)
            }
            return view
        }

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            LogUtil.i(TAG, "onPreferenceChange: ${preference.key}, new value = $newValue")
            // Drops changes within 200 ms of the last accepted one. For example, a change at 1000
            // is accepted, one at 1150 is ignored, and one at 1210 passes because ignored taps do
            // not move lastTimeStamp. abs also rejects a tap when the clock stepped back by under
            // 200 ms.
            if (abs(System.currentTimeMillis() - lastTimeStamp) < 200) {
                return false
            } else {
                lastTimeStamp = System.currentTimeMillis()
            }
            if (preference.key == getString(R.string.basic_mode_settings_preference_title)) {
                if (newValue == true) {
                    showReconfirmDialog()
                } else {
                    setBasicModeEnabled(false)
                }
            }
            return false
        }

        override fun onDestroyView() {
            super.onDestroyView()

        }

        companion object {
            const val TAG = "BasicModePreferenceFragment"
        }
    }
}
