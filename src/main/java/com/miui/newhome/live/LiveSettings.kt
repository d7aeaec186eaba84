/*
 * Persists live SDK state in the MMKV store from PreferenceUtil: the init-success flag, the
 * identity, and the user's name and avatar. Each setter writes straight through. Each getter reads
 * back with false or an empty default when the key is unset.
 */
package com.miui.newhome.live

import com.miui.newhome.util.PreferenceUtil

object LiveSettings {
    private const val KEY_INIT_SUCCESS = "key_tt_sdk_init_success"
    private const val KEY_IDENTIFY = "key_tt_identify"
    private const val KEY_USER_NAME = "key_tt_user_name"
    private const val KEY_USER_AVATAR = "key_tt_user_avatar"

    /**
     * InitCallbackImpl writes true here, in the main process only. TTLiveHelper.handleTTLiveStream
     * writes false when the stream switch is off.
     */
    @JvmStatic
    fun setInitSuccess(success: Boolean) {
        PreferenceUtil.getMMKVInstance().setBoolean(KEY_INIT_SUCCESS, success)
    }

    @JvmStatic
    fun isInitSuccess(): Boolean {
        return PreferenceUtil.getMMKVInstance().getBoolean(KEY_INIT_SUCCESS, false)
    }

    /**
     * TTLiveManager.getIdentify writes the identity from an IO coroutine. handleTTLiveStream
     * clears it by passing null.
     */
    @JvmStatic
    fun setIdentify(identify: String?) {
        PreferenceUtil.getMMKVInstance().setString(KEY_IDENTIFY, identify)
    }

    @JvmStatic
    fun getIdentify(): String {
        return PreferenceUtil.getMMKVInstance().getString(KEY_IDENTIFY, "")
    }

    /**
     * TTLiveManager.fetchOpenUserInfo writes name and avatar together, and writes null to both
     * when the SDK has no user info.
     */
    @JvmStatic
    fun setUserName(userName: String?) {
        PreferenceUtil.getMMKVInstance().setString(KEY_USER_NAME, userName)
    }

    @JvmStatic
    fun getUserName(): String {
        return PreferenceUtil.getMMKVInstance().getString(KEY_USER_NAME, "")
    }

    @JvmStatic
    fun setUserAvatar(avatar: String?) {
        PreferenceUtil.getMMKVInstance().setString(KEY_USER_AVATAR, avatar)
    }

    @JvmStatic
    fun getUserAvatar(): String {
        return PreferenceUtil.getMMKVInstance().getString(KEY_USER_AVATAR, "")
    }
}
