/*
 * Checks what fraction of a view's height lies in its local visible rectangle.
 */
package com.galterex.pro.feedutil

import android.graphics.Rect
import android.view.View

fun isVisibleAtRatio(view: View?, ratio: Float): Boolean {
    if (view == null) {
        return false
    }
    val vr = Rect()
    val hasView = view.getLocalVisibleRect(vr)
    // E.g. height 200, visible height 100, ratio 0.5 gives true; a view with no height passes
    // whenever any part is visible.
    return hasView && (view.height <= 0 || ((vr.bottom - vr.top).toFloat() / view.height >= ratio))
}
