/*
 * Gives each added delegate an integer key from a counter shared by all managers, and uses that
 * key as the adapter view type. getKey hands out the key, and createViewHolder maps it back to the
 * delegate's own view type and then to the delegate. The bind methods attach the view object to
 * the holder before the view object fills the holder.
 */
package com.xiaomi.feed.core.adapter

import android.util.ArrayMap
import android.view.ViewGroup
import com.xiaomi.feed.core.vo.BaseViewObject
import java.util.concurrent.atomic.AtomicInteger

class AdapterDelegateManager {
    private val delegates = ArrayMap<Int, AdapterDelegate2>()
    private val keysByViewType: MutableMap<Int, Int> = ArrayMap() // viewType -> key
    private val viewTypesByKey: MutableMap<Int, Int> = ArrayMap() // key -> viewType

    private fun isDelegateAdded(adapterDelegate: AdapterDelegate2): Boolean {
        return delegates.containsKey(adapterDelegate.viewType)
    }

    /**
     * Returns -1 when no delegate with this view type was added.
     */
    fun getKey(adapterDelegate: AdapterDelegate2): Int {
        return keysByViewType[adapterDelegate.viewType] ?: -1
    }

    fun addDelegate(adapterDelegate: AdapterDelegate2) {
        // A later delegate with a view type already added is ignored, so the first one keeps its
        // key.
        if (isDelegateAdded(adapterDelegate)) return
        delegates[adapterDelegate.viewType] = adapterDelegate
        // Example: with the counter at 1, adding a delegate of view type 100 maps 100 to key 1 and
        // 1 back to 100, then the counter moves to 2.
        keysByViewType[adapterDelegate.viewType] = nextKey.get()
        viewTypesByKey[nextKey.get()] = adapterDelegate.viewType
        nextKey.incrementAndGet()
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): FeedFlowViewHolder {
        // The viewType argument is a key from getKey. An unknown key, or a delegate that returns
        // null, throws NullPointerException.
        val key = viewTypesByKey.get(viewType)
            ?: throw NullPointerException("No key added for viewType $viewType")
        val adapterDelegate = delegates.get(key)
            ?: throw NullPointerException("No AdapterDelegate added for key $key")
        return adapterDelegate.createViewHolder(
            parent
        ) ?: throw NullPointerException("$viewType viewHolder is null from AdapterDelegate")
    }

    fun bindViewHolder(
        feedFlowViewObject: BaseViewObject<FeedFlowViewHolder>,
        viewHolder: FeedFlowViewHolder
    ) {
        viewHolder.bindViewObject(feedFlowViewObject)
        feedFlowViewObject.bindViewHolder(viewHolder)
    }

    fun bindViewHolder(
        feedFlowViewObject: BaseViewObject<FeedFlowViewHolder>,
        viewHolder: FeedFlowViewHolder,
        payloads: List<Any>
    ) {
        viewHolder.bindViewObject(feedFlowViewObject)
        feedFlowViewObject.bindViewHolder(viewHolder, payloads)
    }

    companion object {
        private val nextKey = AtomicInteger(1)
    }
}
