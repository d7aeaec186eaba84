package com.xiaomi.feed.core.lifecycle

import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.vo.BaseViewObject

/**
 * VH ties the listener to the holder type of the view object it receives.
 */
interface LifecycleListener<VH : FeedFlowViewHolder> {
    /**
     * 通知ViewObject自身的事件
     * @param viewObject item viewObject
     * @param type 事件类型
     */
    fun onLifeCycleNotify(viewObject: BaseViewObject<VH>, type: LifecycleType)
}
