/*
 * Hosts a dialog-style activity that closes itself when the system asks to close system dialogs. A
 * receiver is registered in onCreate and unregistered in onDestroy. For any reason other than
 * "dream", it posts message 1 to a main-looper handler, which calls finish.
 */
package com.miui.newhome.business.ui.dialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.miui.newhome.util.LogUtil
import miuix.appcompat.app.AppCompatActivity

open class AlertDialogActivity : AppCompatActivity() {

    /**
     * Bound to the main looper, so finish runs on the UI thread whichever thread delivered the
     * broadcast. Any message other than what == 1 is only logged.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            LogUtil.i("AlertDialogActivity", "handleMessage: ${msg.what}")
            if (msg.what == 1) {
                this@AlertDialogActivity.finish()
            }
        }
    }

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("AlertDialogActivity", "onCreate: ")
        // Must stay paired with the unregisterReceiver call in onDestroy. Registering without that
        // pairing would leave the receiver attached after the activity is destroyed.
        registerReceiver(closeDialogReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(closeDialogReceiver)
    }

    private val closeDialogReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.i("AlertDialogActivity", "onReceive() called with: context = [$context], intent = [$intent]")
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                val reason = intent.getStringExtra("reason")
                // A missing reason extra is null, which is not equal to "dream", so that broadcast
                // also closes the activity.
                if (!"dream".equals(reason)) {
                    handler.sendEmptyMessage(1)
                }
            }
        }
    }
}
