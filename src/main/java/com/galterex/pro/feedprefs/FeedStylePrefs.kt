package com.galterex.pro.feedprefs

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
    }

}
