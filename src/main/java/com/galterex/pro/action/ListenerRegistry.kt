/*
 * Keeps listeners per event type and passes each dispatched event to every listener registered for
 * that type, in registration order.
 */
package com.galterex.pro.action

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.xiaomi.feed.core.vo.BaseViewObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry : EventDispatcher {
    /**
     * Copy-on-write lists let dispatch iterate a snapshot, so listeners added during a dispatch
     * are first called on the next one.
     */
    private val listenersByType = ConcurrentHashMap<Int, CopyOnWriteArrayList<ActionListener2?>>()

    override fun dispatch(
        context: Context?,
        eventType: Int,
        item: Any?,
        viewObject: BaseViewObject<*>?,
        view: View?,
        params: Bundle?
    ): Boolean {
        val listeners = listenersByType[eventType] ?: return false
        if (listeners.isNullOrEmpty()) {
            return false
        }
        listeners.forEach {
            it?.onAction(context, eventType, item, viewObject, view, params)
        }
        // True means some entry, even a null one, exists for the type; what the listeners do is
        // not consulted.
        return true
    }

    fun addListener(@IdRes eventType: Int, listener: ActionListener2?) {
        var listeners = listenersByType[eventType]
        if (listeners != null) {
            // Duplicates are dropped by equality, so a listener registered twice is still called
            // once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        } else {
            listeners = CopyOnWriteArrayList()
            listeners.add(listener)
            listenersByType[eventType] = listeners
        }
    }
}
