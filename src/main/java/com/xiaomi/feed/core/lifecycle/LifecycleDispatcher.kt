/*
 * Keeps lifecycle delegates by integer id in a concurrent map, and forwards an event to one id's
 * delegate or to all of them.
 */
package com.xiaomi.feed.core.lifecycle

import java.util.concurrent.ConcurrentHashMap

class LifecycleDispatcher {
    private val lifecycleDelegates = ConcurrentHashMap<Int, LifecycleDelegate>()

    fun dispatchLifecycle(id: Int, type: LifecycleType) {
        val lifecycleDelegate = lifecycleDelegates[id]
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDispatchLifecycle(type)
        }
    }

    fun dispatchLifecycleToAll(type: LifecycleType) {
        // The map's iterator is weakly consistent, so adding or removing during a dispatch does
        // not throw, and the visiting order is undefined.
        val entryIterator = lifecycleDelegates.entries.iterator()
        while (entryIterator.hasNext()) {
            val next = entryIterator.next()
            next.value.onDispatchLifecycle(type)
        }
    }

    fun addLifecycleDelegate(id: Int, lifecycleDelegate: LifecycleDelegate) {
        // An id already in use keeps its first delegate until it is removed.
        if (!lifecycleDelegates.containsKey(id)) {
            lifecycleDelegates[id] = lifecycleDelegate
        }
    }

    fun removeLifecycleDelegate(id: Int) {
        if (lifecycleDelegates.containsKey(id)) {
            lifecycleDelegates.remove(id)
        }
    }
}
