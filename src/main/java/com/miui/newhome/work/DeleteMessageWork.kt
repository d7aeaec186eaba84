/*
 * Runs daily through WorkEnqueuer.enqueuePeriodic. It computes a cutoff one week before now,
 * passes it to MessageUtil.deleteMessageById and always reports success.
 */
package com.miui.newhome.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.miui.newhome.business.ui.message.MessageUtil
import com.miui.newhome.util.LogUtil

class DeleteMessageWork(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    companion object {
        val TAG = "DeleteMessageWork"
    }

    override fun doWork(): Result {
        val timeStamp = System.currentTimeMillis()
        // 1*7*24*60*60*1000 = 604,800,000 ms, one week. That fits in Int (max 2,147,483,647) and
        // becomes Long when subtracted from timeStamp.
        val deadline = timeStamp - 1 * 7 * 24 * 60 * 60 * 1000
        MessageUtil.deleteMessageById(deadline)
        LogUtil.i(TAG, "DeleteMessageWork has worked")
        return Result.success()
    }

}
