/*
 * Decides that a masked dialog gets its mask only when it is shown from an activity.
 */
package com.miui.newhome.business.ui.dialog

import android.app.Activity
import com.miui.newhome.business.ui.MainActivity

open class ActivityMaskDialog : BaseMaskDialog() {
    override fun addMask(): Boolean {
        // Non-activity contexts and MainActivity both return false and override the base default
        // of true.
        return this.mContext is Activity && this.mContext !is MainActivity
    }
}
