/*
 * Creates a view object for a view style by getting its class from FeedViewStyleInjector and
 * calling the class's constructor through reflection.
 */
package com.xiaomi.feed.core.vo.register

import android.content.Context
import com.galterex.pro.action.ListenerRegistry
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.vo.BaseViewObject
import com.xiaomi.feed.core.vo.ViewObjectFactory2

object FeedFlowViewObjectProxy {
    @JvmStatic
    fun viewObjectProvider(
        viewStyle: String,
        context: Context,
        module: Any,
        actionDispatcher: ListenerRegistry,
        viewObjectFactory: ViewObjectFactory2
    ): BaseViewObject<out FeedFlowViewHolder>? {
        // Returns null when voClassProvider gives no class. getDeclaredConstructor throws if the
        // class lacks this exact four-parameter constructor.
        return FeedViewStyleInjector.voClassProvider(viewStyle)?.getDeclaredConstructor(
            Context::class.java,
            Any::class.java,
            ListenerRegistry::class.java,
            ViewObjectFactory2::class.java
        )?.newInstance(context, module, actionDispatcher, viewObjectFactory)
    }
}
