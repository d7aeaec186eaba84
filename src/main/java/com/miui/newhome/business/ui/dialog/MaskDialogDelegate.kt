/*
 * Declares what a dialog supplies to be drawn with a mask: whether to add it and which drawable to
 * use as background.
 */
package com.miui.newhome.business.ui.dialog

import androidx.annotation.DrawableRes

interface MaskDialogDelegate : Dialog2 {
    fun addMask(): Boolean
    /**
     * Lets lint check that implementations return a drawable resource id.
     */
    @DrawableRes
    fun background(): Int
}
