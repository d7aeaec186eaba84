/*
 * Owns a ListenerRegistry and forwards registrations to it; callers dispatch through the exposed
 * registry property.
 */
package com.galterex.pro.action

import androidx.annotation.IdRes

class ListenerHub: ListenerHost {
    val registry = ListenerRegistry()

    fun addListener(@IdRes eventType: Int, listener: ActionListener2?) {
        registry.addListener(eventType, listener)
    }
}
