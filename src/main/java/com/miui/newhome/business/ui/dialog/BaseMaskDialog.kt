/*
 * Sets the defaults for masked dialogs: the mask is on and the centred dialog background drawable
 * is used.
 */
package com.miui.newhome.business.ui.dialog

import com.qxr.feed.R

abstract class BaseMaskDialog : BaseDialog(), MaskDialogDelegate {
    override fun addMask(): Boolean = true
    override fun background(): Int = R.drawable.shape_center_dialog_bg
}
