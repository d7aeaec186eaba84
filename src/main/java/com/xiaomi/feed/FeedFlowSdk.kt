/*
 * Holds one lazily built FeedFlowSdk whose init hands the three given services to
 * FeedServiceManager's shared instance, in a fixed order.
 */
package com.xiaomi.feed

import com.xiaomi.feed.service.FeedServiceManager
import com.xiaomi.feed.service.IImageLoader
import com.xiaomi.feed.service.ISettings
import com.xiaomi.feed.service.ITrack
import kotlin.LazyThreadSafetyMode

class FeedFlowSdk {

    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance build only one FeedFlowSdk.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FeedFlowSdk()
        }

        fun getInstance() = instanceLazy
    }

    /**
     * Each service goes through its own register call.
     */
    fun init(settings: ISettings, imageLoader: IImageLoader, track: ITrack) {
        FeedServiceManager.instance.register(settings)
        FeedServiceManager.instance.register(imageLoader)
        FeedServiceManager.instance.register(track)
    }
}
