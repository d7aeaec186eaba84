/*
 * Builds a view object for a model from its context, dispatcher and factory, or returns null.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import com.galterex.pro.action.ListenerRegistry

interface ViewObjectCreator2 {
    fun createViewObject(model: Any, context: Context, dispatcher: ListenerRegistry, factory: ViewObjectFactory2): BaseViewObject<*>?
}
