/*
 * Describes one view type of the feed adapter and builds holders for it by passing its stored
 * settings to an optional ViewHolderFactory.
 */
package com.xiaomi.feed.core.adapter

import android.view.ViewGroup

class AdapterDelegate(
    private val isFullSpan: Boolean,
    private val viewHolderCreator: ViewHolderFactory?,
    private val layoutRes: Int,
    private val viewHolderClass: Class<FeedFlowViewHolder>?,
    override val viewType: Int,
    private val isSticky: Boolean
) : AdapterDelegate2 {

    /**
     * Shorter constructor for the common case that passes false for isSticky.
     */
    constructor(
        isFullSpan: Boolean,
        viewHolderCreator: ViewHolderFactory?,
        layoutRes: Int,
        viewHolderClass: Class<FeedFlowViewHolder>?,
        viewType: Int
    ) : this(isFullSpan, viewHolderCreator, layoutRes, viewHolderClass, viewType, false)

    /**
     * Returns null when no factory was given; otherwise the factory decides the holder from span,
     * layout, class and sticky settings.
     */
    override fun createViewHolder(parent: ViewGroup): FeedFlowViewHolder? {
        return viewHolderCreator?.createViewHolder(isFullSpan, parent, layoutRes, viewHolderClass, isSticky)
    }

}
