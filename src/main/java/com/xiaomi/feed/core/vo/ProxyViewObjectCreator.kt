/*
 * Turns a FeedBaseModel into a view object by passing its viewType string, context, listener
 * registry and calling factory to FeedFlowViewObjectProxy.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import com.galterex.pro.action.ListenerRegistry
import com.galterex.pro.author.FeedBaseModel
import com.xiaomi.feed.core.vo.register.FeedFlowViewObjectProxy

// 创建代理的viewobject
class ProxyViewObjectCreator : ViewObjectCreator2 {
    override fun createViewObject(
        module: Any,
        context: Context,
        actionDispatcher: ListenerRegistry,
        viewObjectFactory: ViewObjectFactory2
    ): BaseViewObject<*>? {
        // Any other model, or one whose viewType is null or empty, yields null.
        if (module !is FeedBaseModel) return null
        val viewType = module.viewType
        if (viewType.isNullOrEmpty()) return null
        return FeedFlowViewObjectProxy.viewObjectProvider(
            viewType,
            context,
            module,
            actionDispatcher,
            viewObjectFactory
        )
    }
}
