/*
 * Callback interface that ListenerRegistry invokes for every event dispatched under the type it
 * was registered for.
 */
package com.galterex.pro.action

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.xiaomi.feed.core.vo.BaseViewObject

interface ActionListener2 {
    fun onAction(context: Context?, @IdRes eventType: Int, item: Any?, viewObject: BaseViewObject<*>?, view: View?, params: Bundle?)
}
