/*
 * Runs as a WorkManager worker, scheduled by WorkEnqueuer.enqueueOneTime. When it runs, it removes
 * the stored "back_url" preference, sends the local broadcast "back_receiver_dismiss" and reports
 * success.
 */
package com.miui.newhome.work

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.PrefNativeUtil

class BackTimingWork(private val context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
    }

    override fun doWork(): Result {
        LogUtil.i("BackTimingWork", "BackTimingWork success... time: ${System.currentTimeMillis()}")
        PrefNativeUtil.removeKey(context, "back_url")
        // LocalBroadcastManager delivers only inside this process, so only receivers registered
        // locally for this action hear it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("back_receiver_dismiss"))
        return Result.success()
    }
}
