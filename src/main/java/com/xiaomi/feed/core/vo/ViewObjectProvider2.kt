/*
 * Both default methods hand the work to the shared DefaultViewObjectProvider instance, so
 * implementers get creation and model type registration unless they override either.
 */
package com.xiaomi.feed.core.vo

import android.content.Context
import com.galterex.pro.action.ListenerHub
import com.galterex.pro.author.FeedBaseModel

/**
 * vo provider
 *
 */
interface ViewObjectProvider2 {
    /**
     * 创建vo
     * @param model
     * @param context
     * @param actionDelegateProvider
     */
    fun createViewObject(
        model: FeedBaseModel,
        context: Context,
        actionDelegateProvider: ListenerHub
    ): BaseViewObject<*>? {
        // Passes through the shared provider's result unchanged, including null.
        return DefaultViewObjectProvider.getInstance().createViewObject(
            model,
            context,
            actionDelegateProvider
        )
    }

    /**
     * 收集类型
     * @param modelType
     */
    fun registerModelType(modelType: Class<FeedBaseModel>) {
        DefaultViewObjectProvider.getInstance().registerViewObject(modelType)
    }
}
