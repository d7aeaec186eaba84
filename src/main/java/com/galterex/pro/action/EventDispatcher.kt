/*
 * Contract for routing one event with its context, item, view object, view and extras;
 * ListenerRegistry implements it by event-type lookup.
 */
package com.galterex.pro.action

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.xiaomi.feed.core.vo.BaseViewObject

interface EventDispatcher {
    // 分发一个事件，返回值表示此事件是否已被处理
    fun dispatch(context: Context?, @IdRes eventType: Int, item: Any?, viewObject: BaseViewObject<*>?, view: View?, params: Bundle?): Boolean
}
