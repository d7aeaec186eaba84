/*
 * Forwards each live-room SDK event: it logs the event, sets liveRoomEntered for type 2, and then
 * rebroadcasts the type through TTLiveManager.sendRoomEvent.
 */
package com.miui.newhome.live

import com.bytedance.android.live.base.api.IEventListener
import com.miui.newhome.util.LogUtil

object EventListenerImpl: IEventListener {
    override fun onEvent(event: IEventListener.Event) {
        LogUtil.d("TTLive", "setEventListener: (${event.type}, ${event.time})")
        if (event.type == 2) {
            TTLiveManager.liveRoomEntered = true
        }
        TTLiveManager.sendRoomEvent(event.type)
    }
}
