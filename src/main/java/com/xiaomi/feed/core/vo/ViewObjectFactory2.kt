/*
 * Creates a view object from a model, context and action dispatcher, returning null when none is
 * made.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import com.galterex.pro.action.ListenerRegistry

/**
 * @description ViewObject创建时所需的参数
 */
interface ViewObjectFactory2 {
    fun createViewObject(model: Any, context: Context, actionDispatcher: ListenerRegistry): BaseViewObject<*>?
}
