/*
 * Supplies the InitCallbackImpl singleton, which TTLiveManager takes lazily as its SDK init
 * callback.
 */
package com.miui.newhome.live

import com.bytedance.android.live.base.api.ILiveInitCallback

object InitCallbackProvider: () -> ILiveInitCallback {
    override fun invoke(): ILiveInitCallback {
        return InitCallbackImpl
    }
}
