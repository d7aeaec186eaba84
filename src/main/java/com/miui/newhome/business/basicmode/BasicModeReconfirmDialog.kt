/*
 * Reconfirm dialog for entering basic mode that supplies its title, message and button texts to
 * BaseMaskDialog and reports the pressed button through sendResult.
 */
package com.miui.newhome.business.basicmode

import android.content.DialogInterface
import com.miui.newhome.business.ui.dialog.BaseMaskDialog
import com.qxr.feed.R

class BasicModeReconfirmDialog : BaseMaskDialog() {
    override fun getPositiveTextRes(): Int {
        return R.string.basic_mode_dialog_reconfirm_positive_btn
    }

    override fun getNegativeTextRes(): Int {
        return R.string.basic_mode_dialog_reconfirm_negative_btn
    }

    override fun getTitleRes(): Int {
        return R.string.basic_mode_dialog_reconfirm_title
    }

    override fun getMessageRes(): Int {
        return R.string.basic_mode_dialog_reconfirm_desc
    }

    override fun getPositiveListener(): DialogInterface.OnClickListener {
        return object :DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The positive button sends result 0, which BasicModeSettingsActivity does not act
                // on.
                sendResult(0)
            }

        }
    }

    override fun getNegativeListener(): DialogInterface.OnClickListener {
        return object :DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // The negative button sends result 1, the only code BasicModeSettingsActivity acts
                // on, by enabling basic mode.
                sendResult(1)
            }

        }
    }
}
