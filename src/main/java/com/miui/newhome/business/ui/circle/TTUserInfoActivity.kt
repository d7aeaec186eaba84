/*
 * Shows the avatar and nickname stored in LiveSettings as read-only settings rows and appends a
 * logout button below them. The activity only supplies a fragment tag and a fresh
 * UserInfoFragment. The fragment inflates its preferences from XML, disables both rows and fills
 * them from LiveSettings. Its onCreateView then adds the button, whose click opens a logout
 * dialog.
 */
package com.miui.newhome.business.ui.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.miui.newhome.base.SettingBaseActivity
import com.miui.newhome.live.LiveSettings
import com.miui.newhome.view.ImagePreference
import com.miui.newhome.view.SpecialTextPreference
import com.qxr.feed.R
import miuix.appcompat.app.AlertDialog
import miuix.preference.PreferenceFragment

class TTUserInfoActivity: SettingBaseActivity() {
    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getFragmentTag(): String = "TTUserInfoFragment"

    override fun createFragmentInstance(): PreferenceFragment {
        return UserInfoFragment.newInstance()
    }

    override fun checkActivityOnTop(): Boolean = true

    class UserInfoFragment: PreferenceFragment() {
        private var nicknamePreference: SpecialTextPreference? = null
        private var avatarPreference: ImagePreference? = null

        companion object {
            fun newInstance(): UserInfoFragment {
                return UserInfoFragment()
            }
        }

        /**
         * The XML has to be inflated before findPreference can resolve either key. If a key is
         * absent, its field stays null and every later ?. call skips that row. Both rows are
         * disabled, so they only display values and accept no edits.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.tt_user_info_preference, rootKey)
            avatarPreference = findPreference(getString(R.string.key_tt_user_info_avatar))
            avatarPreference?.setEnabled(false)
            nicknamePreference = findPreference(getString(R.string.key_tt_user_info_nickname))
            nicknamePreference?.setEnabled(false)
            updatePreferences()
        }

        /**
         * The logout button is added only when a context exists and the root view returned by the
         * superclass is a LinearLayout. Otherwise the root is returned unchanged and the screen
         * has no button.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val root = super.onCreateView(inflater, container, savedInstanceState)
            context?.let {
                if (root is LinearLayout) {
                    // Inflated without a parent, so the layout's root layout params are dropped
                    // and addView below supplies the container's defaults.
                    val logoutButton = inflater.inflate(R.layout.settings_logout_button, null)
                    val logoutTextView = logoutButton.findViewById<TextView>(R.id.button_logout)
                    logoutTextView.setTextColor(ContextCompat.getColor(it, R.color.miuix_appcompat_dialog_default_button_bg_primary_color_normal_dark))
                    logoutTextView.setOnClickListener {
                        showLogoutDialog()
                    }
                    root.addView(logoutButton)
                }
            }
            return root
        }

        /**
         * Values are read once, when the fragment creates its preferences. A change in
         * LiveSettings after that is not shown until the preferences are created again.
         */
        private fun updatePreferences() {
            avatarPreference?.setRightImage(LiveSettings.getUserAvatar(), true)
            nicknamePreference?.setRightText(LiveSettings.getUserName())

        }

        /**
         * Does nothing while the fragment has no context. Any exception raised while building or
         * showing the dialog is caught and ignored, so the click then shows nothing.
         */
        fun showLogoutDialog() {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.b(it.resources.getString(R.string.setting_logout))
                builder.a(it.resources.getString(R.string.tt_logout_tip))
                builder.d(R.string.setting_cache_dialog_confirm, null)
                builder.a(true)
                try {
                    val dlg = builder.a()
                    dlg.show()
                } catch (ex: Exception) {
                }
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }


    }
}
