/*
 * Binder stub that forwards startLive to TTLiveManager's SDK init and registerCallback to its
 * open-user-info fetch, while getStatus always returns 0.
 */
package com.miui.newhome

import com.miui.newhome.live.TTLiveManager

class TTLiveServiceBinder internal constructor() : ITTLiveService.Stub() {
    override fun startLive() {
        TTLiveManager.initTTLiveSdk()
    }

    override fun getStatus(): Int = 0

    override fun registerCallback(callback: ITTOpenUserInfoCallback?) {
        TTLiveManager.fetchOpenUserInfo(callback)
    }
}
