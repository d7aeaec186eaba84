/*
 * Holds one creator per model class and looks up the model's exact runtime class, so a subclass
 * needs its own registration.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import androidx.collection.ArrayMap
import com.galterex.pro.action.ListenerRegistry

class ViewObjectRegistry : ViewObjectFactory2 {
    private val creators: MutableMap<Class<*>, ViewObjectCreator2> = ArrayMap()

    fun register(modelClass: Class<*>, viewObjectCreator: ViewObjectCreator2) {
        creators[modelClass] = viewObjectCreator
    }

    override fun createViewObject(
        model: Any,
        context: Context,
        actionDispatcher: ListenerRegistry
    ): BaseViewObject<*>? {
        val viewObjectCreator = creators[model.javaClass]
        // An unregistered class gives null, and the registry passes itself to the creator as the
        // factory.
        return viewObjectCreator?.createViewObject(model, context, actionDispatcher, this)
    }
}
