package com.galterex.pro.ctadialog

import android.content.DialogInterface
import com.miui.newhome.business.ui.dialog.ActivityMaskDialog
import com.miui.newhome.util.DialogUtil
import com.qxr.feed.R

/**
 * The user agreement and privacy terms asked before first use. Agreeing reports result 1; the
 * callbacks record the consent. Disagreeing hands over to the reconfirm dialog with the same
 * callbacks.
 */
open class CtaDialog : ActivityMaskDialog() {

    override fun getPositiveListener() = DialogInterface.OnClickListener { _, _ ->
        sendResult(1)
    }

    override fun getNegativeListener() = DialogInterface.OnClickListener { _, _ ->
        DialogUtil.showDialog(mContext, CtaReconfirmDialog::class.java, mCallbacks)
    }

    /**
     * Only the buttons close it.
     */
    override fun isCancelable() = false

    override fun getTitleRes(): Int {
        return R.string.setting_cta_dialog_title
    }

    override fun getMessageRes(): Int {
        return R.string.setting_cta_dialog_message
    }

    override fun getPositiveTextRes(): Int {
        return R.string.cta_dialog_positive_btn
    }

    override fun getNegativeTextRes(): Int {
        return R.string.cta_dialog_negative_btn
    }
}
