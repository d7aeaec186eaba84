/*
 * Supplies the EventListenerImpl singleton, which TTLiveManager takes lazily as its room event
 * listener.
 */
package com.miui.newhome.live

import com.bytedance.android.live.base.api.IEventListener

object EventListenerProvider: () -> IEventListener {
    override fun invoke(): IEventListener {
        return EventListenerImpl
    }
}
