package com.xiaomi.feed.core.adapter

import android.view.ViewGroup

/**
 * Builds a holder from a layout resource and a holder class. The result is nullable, so callers
 * must check it.
 */
interface ViewHolderFactory {
    /**
     * 创建ViewHolder
     * @param isFullSpan 是否全屏显示
     * @param parent 父容器
     * @param layoutResId 布局资源id
     * @param clazz viewholder类
     * @param isSticky 是否支持吸顶
     */
    fun createViewHolder(
        isFullSpan: Boolean,
        parent: ViewGroup,
        layoutResId: Int,
        clazz: Class<FeedFlowViewHolder>?,
        isSticky: Boolean
    ): FeedFlowViewHolder?
}
