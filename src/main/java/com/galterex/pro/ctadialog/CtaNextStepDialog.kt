package com.galterex.pro.ctadialog

import android.app.Activity
import android.content.DialogInterface
import com.qxr.feed.R

/**
 * The terms once more after the reconfirm dialog: agreeing reports result 1, exiting reports
 * RESULT_CANCELED.
 */
class CtaNextStepDialog : CtaDialog() {

    override fun getNegativeListener() = DialogInterface.OnClickListener { _, _ ->
        sendResult(Activity.RESULT_CANCELED)
    }

    override fun getNegativeTextRes(): Int {
        return R.string.cta_next_step_dialog_negative_btn
    }
}
