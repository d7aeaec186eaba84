package com.galterex.pro.feedprefs

import android.provider.Settings
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.PreferenceUtil

object FeedStylePrefs {

    private const val KEY_STYLE = "key_home_feed_style"

    /**
     * Returns 0 when no style has been saved to local preferences.
     */
    fun getFeedStyle(): Int {
        return PreferenceUtil.getLocalInstance().getInt(KEY_STYLE, 0)
    }

    fun setFeedStyle(style: Int) {
        PreferenceUtil.getLocalInstance().setInt(KEY_STYLE, style)
        // The home views watch the style under this Secure key and load the new style's content.
        ApplicationUtil.getApplication().contentResolver.notifyChange(
            Settings.Secure.getUriFor(ApplicationUtil.formatKey("com.miui.newhome.preferences.%s", KEY_STYLE)), null)
    }

}
