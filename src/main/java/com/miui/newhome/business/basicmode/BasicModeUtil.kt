/*
 * Leaves basic mode: it clears the CTA-agreed-only flag, marks the switch as coming from basic
 * mode, disables basic mode, broadcasts CHANGE_MODE with mode 0, then closes every activity except
 * the main one.
 */
package com.miui.newhome.business.basicmode

import android.content.Context
import android.content.Intent

import com.miui.newhome.NHApplication
import com.miui.newhome.base.Settings

object BasicModeUtil {

    /**
     * 前往普通模式
     */
    fun gotoNormalMode(context: Context) {
        Settings.setCTAAgreedOnly(false)
        BasicModeSettings.setFromBasicMode(true)
        BasicModeSettings.setBasicModeEnabled(false)

        val intent = Intent("com.qxr.feed.action.CHANGE_MODE")
        intent.putExtra("mode", 0)
        context.sendBroadcast(intent)
        NHApplication.getInstance().finishActivitiesExceptMain()
    }
}
