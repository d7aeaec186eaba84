/*
 * A synchronized lazy singleton that owns one lazily built ViewObjectRegistry. registerViewObject
 * sends a model class to a proxy creator, and createViewObject passes the model to the registry
 * along with the hub's listener registry.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import com.galterex.pro.action.ListenerHub
import kotlin.LazyThreadSafetyMode

/**
 * 该类主要用于从模型到ViewObject的映射，该类中只提供[ViewObjectRegistry]的注册能力，提供
 * 不同模块模型到ViewObject映射的映射能力。
 */
class DefaultViewObjectProvider {
    private val viewObjectFactoryHolder: Lazy<ViewObjectRegistry> =
        lazy {
            ViewObjectRegistry()
        }

    private val viewObjectFactory: ViewObjectRegistry
        get() = viewObjectFactoryHolder.value

    fun createViewObject(
        model: Any,
        context: Context,
        actionDelegateProvider: ListenerHub
    ): BaseViewObject<*>? {
        // Returns null when the model's exact class is unregistered or its creator yields nothing.
        return viewObjectFactory.createViewObject(
            model, context, actionDelegateProvider.registry
        )
    }

    fun registerViewObject(model: Class<*>) {
        // Each call makes a new creator, and registering a class again replaces the earlier one.
        viewObjectFactory.register(model, ProxyViewObjectCreator())
    }

    companion object {
        private val instanceHolder =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DefaultViewObjectProvider() }
        fun getInstance(): DefaultViewObjectProvider {
            return instanceHolder.value
        }
    }
}
