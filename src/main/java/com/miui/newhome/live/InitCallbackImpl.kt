/*
 * Handles the SDK's init-finished callback. After liveInitFinished is set, a repeat call returns
 * at once. A first call reports the load time. In the main process it also registers the room
 * event listener, fetches the identity, stores init success and enables the black navigation bar.
 * The init-success listener is then notified in any process.
 */
package com.miui.newhome.live

import android.os.SystemClock
import com.bytedance.android.live.base.api.ILiveInitCallback
import com.bytedance.android.openliveplugin.LivePluginHelper
import com.miui.newhome.util.ActivityManagerHelper
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.LogUtil

object InitCallbackImpl: ILiveInitCallback {
    override fun onLiveInitFinish() {
        if (TTLiveManager.liveInitFinished) {
            return
        }
        // The load time is elapsed realtime minus initStartTime. For example, a start at 10000 ms
        // and a finish at 12500 ms reports 2500.
        TTLiveStatistics.reportSdkLoad(SystemClock.elapsedRealtime() - TTLiveManager.getInitStartTime())
        LogUtil.d("TTLive", "onLiveInitFinish() ${ActivityManagerHelper.getProcessName(ApplicationUtil.getApplication())}")
        TTLiveManager.liveInitFinished = true
        if (AppUtil.isMainProcess()) {
            TTLiveManager.registerEventListener()
            TTLiveManager.getIdentify()
            LiveSettings.setInitSuccess(true)
            LivePluginHelper.getLiveRoomService()?.setUseBlackNavigationBar(true)
        }
        TTLiveManager.getInitSuccessListener()?.onInitSuccess()
    }
}
