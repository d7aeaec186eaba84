/*
 * Stores basic-mode state in the local PreferenceUtil store: whether the mode is on, whether the
 * app came from it, and a last-show timestamp.
 */
package com.miui.newhome.business.basicmode

import com.miui.newhome.util.PreferenceUtil

object BasicModeSettings {
    private const val KEY_BASIC_MODE_ENABLED = "key_basic_mode_enabled"
    private const val KEY_FROM_BASIC_MODE = "key_from_basic_mode"

    fun setBasicModeLastShowTime(timestamp: Long) {
        PreferenceUtil.getLocalInstance().setLong(KEY_BASIC_MODE_LAST_SHOW_TIME, timestamp)
    }

    fun getBasicModeLastShowTime(): Long {
        // An unset timestamp reads as 0L, and both boolean getters default to false.
        return PreferenceUtil.getLocalInstance().getLong(KEY_BASIC_MODE_LAST_SHOW_TIME, 0L)
    }

    fun setBasicModeEnabled(enabled: Boolean) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_BASIC_MODE_ENABLED, enabled)
    }

    fun isBasicModeEnabled(): Boolean {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_BASIC_MODE_ENABLED, false)
    }

    fun setFromBasicMode(fromBasicMode: Boolean) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_FROM_BASIC_MODE, fromBasicMode)
    }

    /**
     * Set to true by BasicModeAboutActivity when it stops with basic mode off.
     */
    fun isFromBasicMode(): Boolean {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_FROM_BASIC_MODE, false)
    }

    private const val KEY_BASIC_MODE_LAST_SHOW_TIME = "key_basic_mode_timestamp"
}
