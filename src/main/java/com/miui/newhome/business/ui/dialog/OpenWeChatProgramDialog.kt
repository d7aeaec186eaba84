/*
 * Offers to open a WeChat program and reports the user's choice through sendResult. The positive
 * button sends 10000. The negative button and a cancel both send 10001. While the dialog is
 * showing, a receiver for close-system-dialogs broadcasts is registered; it dismisses the dialog,
 * and the dismiss listener unregisters it.
 */
package com.miui.newhome.business.ui.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import com.qxr.feed.R
import miuix.appcompat.app.AlertDialog

class OpenWeChatProgramDialog : BaseDialog() {

    override fun getPositiveListener(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { _, _ -> sendResult(10000) }
    }

    override fun getNegativeListener(): DialogInterface.OnClickListener {
        // Cancelling reports the same code as the negative button, so callers cannot tell the two
        // apart.
        return DialogInterface.OnClickListener { _, _ -> sendResult(10001) }
    }

    override fun getCancelListener(): DialogInterface.OnCancelListener {
        return DialogInterface.OnCancelListener { sendResult(10001) }
    }

    /**
     * The register here and the unregister in the dismiss listener rely on the same receiver
     * object. The lazy property returns one instance for both calls.
     */
    override fun getShowListener(): DialogInterface.OnShowListener {
        return DialogInterface.OnShowListener {
            mContext.registerReceiver(
                receiver,
                IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            )
        }
    }

    override fun getDismissListener(): DialogInterface.OnDismissListener {
        return DialogInterface.OnDismissListener { mContext.unregisterReceiver(receiver) }
    }

    override fun getTitleRes(): Int {
        return 0
    }

    override fun getMessageRes(): Int {
        return R.string.dialog_open_wechat_program_msg
    }

    override fun getPositiveTextRes(): Int {
        return R.string.dialog_open
    }

    private val receiver by lazy {
        object : BroadcastReceiver() {
            /**
             * Only acts when mDelegate is an AlertDialog. Any other delegate leaves the dialog
             * open.
             */
            override fun onReceive(context: Context?, intent: Intent?) {
                (mDelegate as? AlertDialog?)?.dismiss()
            }
        }
    }

    companion object {
    }
}
