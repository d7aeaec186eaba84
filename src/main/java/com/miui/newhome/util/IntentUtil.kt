/*
 * Returns PendingIntent flags with FLAG_MUTABLE added on API 31 (Android 12) and later, where a
 * mutability flag must be given.
 */
package com.miui.newhome.util

import android.app.PendingIntent
import android.os.Build

object IntentUtil {
    @JvmStatic
    fun getPendingIntentFlag(flag: Int = PendingIntent.FLAG_UPDATE_CURRENT): Int {
        var flag = flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag or PendingIntent.FLAG_MUTABLE
        }
        return flag
    }
}
