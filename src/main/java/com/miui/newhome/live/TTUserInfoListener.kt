/*
 * Receives the nickname and avatar that TTLiveHelper.requestUserInfo relays from the service
 * callback.
 */
package com.miui.newhome.live

interface TTUserInfoListener {
    fun onTTUserInfo(nickname: String?, avatar: String?)
}
