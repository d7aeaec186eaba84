/*
 * Single callback through which a listener receives a lifecycle event, which may be null.
 */
package com.xiaomi.feed.core.lifecycle

/**
 * 所有的监听接口都可以通过该代理实现监听
 */
interface LifecycleDelegate {
    fun onDispatchLifecycle(type: LifecycleType?)
}
