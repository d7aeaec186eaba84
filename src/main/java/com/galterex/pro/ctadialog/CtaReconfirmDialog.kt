/*
 * A non-cancelable dialog built on ActivityMaskDialog with three exits: the negative button opens
 * a settings screen by intent action, the positive button chains to CtaNextStepDialog, and an exit
 * text in the content view closes popups and reports cancellation.
 */
package com.galterex.pro.ctadialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import com.miui.newhome.business.ui.dialog.ActivityMaskDialog
import com.miui.newhome.business.ui.dialog.FixedPopupWindow
import com.miui.newhome.util.DialogUtil
import com.qxr.feed.R

class CtaReconfirmDialog : ActivityMaskDialog() {

    override fun getNegativeListener() = DialogInterface.OnClickListener { _, _ ->
        Log.d("alertdialog", "getNegativeListener() called with: _ = , _ =")
        mContext.startActivity(Intent("com.qxr.feed.action.BASIC_MODE_SETTINGS"))
    }

    override fun getPositiveListener() = DialogInterface.OnClickListener { _, _ ->
        Log.d("alertdialog", "getPositiveListener() called with: _ = $, _ = $")
        // Hands this dialog's mCallbacks to the next dialog instead of sending a result here.
        DialogUtil.showDialog(mContext, CtaNextStepDialog::class.java, mCallbacks)
    }

    override fun isCancelable() = false

    override fun createContentView() = LayoutInflater.from(mContext).inflate(R.layout.dialog_cta_reconfirm_content_view, null).apply {
        findViewById<TextView>(R.id.tv_dialog_btn_exit).setOnClickListener {
            FixedPopupWindow.dismissAll(mContext)
            // Popups are dismissed first, then RESULT_CANCELED is sent through the base dialog's
            // sendResult.
            sendResult(Activity.RESULT_CANCELED)
        }
    }

    override fun getTitleRes(): Int {
        return 0
    }

    override fun getMessageRes(): Int {
        return 0
    }

    override fun getNegativeTextRes(): Int {
        return R.string.cta_dialog_reconfirm_negative_btn
    }

    override fun getPositiveTextRes(): Int {
        return R.string.cta_dialog_reconfirm_positive_btn
    }

}
