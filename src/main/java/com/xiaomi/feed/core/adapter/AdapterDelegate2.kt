/*
 * Contract for a delegate that reports its view type and builds a feed view holder, which may be
 * null.
 */
package com.xiaomi.feed.core.adapter

import android.view.ViewGroup

interface AdapterDelegate2 {
    val viewType: Int

    fun createViewHolder(parent: ViewGroup): FeedFlowViewHolder?
}
