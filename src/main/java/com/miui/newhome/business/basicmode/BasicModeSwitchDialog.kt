/*
 * Bottom-popup dialog, given a duration of 5000, that offers to leave basic mode; its title and
 * message use the same string resource.
 */
package com.miui.newhome.business.basicmode

import android.content.DialogInterface
import com.miui.newhome.business.ui.dialog.BaseDialog
import com.qxr.feed.R

class BasicModeSwitchDialog : BaseDialog() {
    override fun getTitleRes(): Int {
        return R.string.basic_mode_bottom_banner_title
    }

    override fun getMessageRes(): Int {
        return R.string.basic_mode_bottom_banner_title
    }

    override fun getPositiveTextRes(): Int {
        return R.string.basic_mode_bottom_banner_btn
    }

    override fun getPositiveListener(): DialogInterface.OnClickListener {
        return object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The positive button passes the dialog's mContext to
                // BasicModeUtil.gotoNormalMode.
                BasicModeUtil.gotoNormalMode(mContext)
            }
        }
    }

    override fun isBottomPopup(): Boolean {
        return true
    }

    override fun getDuration(): Int {
        return 5000
    }
}
