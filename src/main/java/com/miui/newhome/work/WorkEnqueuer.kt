/*
 * Schedules the app's two workers through WorkManager: a one-time BackTimingWork after a
 * configurable delay and a periodic DeleteMessageWork. It also cancels work by unique name. The
 * init block runs once, on first access to the object, so WorkManager gets this configuration
 * before any enqueue or cancel call here. Each enqueue and cancel call catches exceptions and only
 * logs them.
 */
package com.miui.newhome.work

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.InitializationExceptionHandler
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.PreferenceUtil
import java.util.concurrent.TimeUnit

@SuppressLint("RestrictedApi")
object WorkEnqueuer {
    init {
        val configuration = Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .setInitializationExceptionHandler(InitExceptionHandler)
            .build()
        // WorkManager.initialize throws if WorkManager is already initialized, so catching
        // Throwable lets the object load anyway.
        try {
            WorkManager.initialize(ApplicationUtil.getApplication(), configuration)
        } catch (throwable: Throwable) {
        }
    }

    @JvmStatic
    fun enqueueOneTime(context: Context) {
        // The delay comes from "key_other_app_time_live" in seconds and defaults to 180, which is
        // three minutes.
        val oneTimeRequest = OneTimeWorkRequest
            .Builder(BackTimingWork::class.java)
            .setInitialDelay(
                PreferenceUtil.getLocalInstance().getLong(
                    "key_other_app_time_live",
                    180L
                ), TimeUnit.SECONDS
            )
            .build()
        // REPLACE cancels a pending BackTimingWork and restarts the delay. Calls at t=0 and t=100s
        // with the 180s default run the work once, at t=280s.
        enqueueOneTimeWork(context, "BackTimingWork", oneTimeRequest, ExistingWorkPolicy.REPLACE)
        LogUtil.d("BackTimingWork", "work enqueue time: ${System.currentTimeMillis()}")
    }

    @JvmStatic
    fun enqueuePeriodic(context: Context) {
        val periodicRequest = PeriodicWorkRequest
            .Builder(DeleteMessageWork::class.java, 24, TimeUnit.HOURS)
            .build()
        // DeleteMessageWork.TAG is the unique name. With the default KEEP policy, an existing
        // 24-hour schedule stays unchanged.
        enqueuePeriodicWork(context, DeleteMessageWork.TAG, periodicRequest)
    }

    @JvmStatic
    fun cancelWork(context: Context, tag: String) {
        try {
            // An empty tag cancels all of this app's work. Any other tag cancels only the unique
            // work with that name.
            if (TextUtils.isEmpty(tag)) {
                WorkManager.getInstance(context).cancelAllWork()
            } else {
                WorkManager.getInstance(context).cancelUniqueWork(tag)
            }
            LogUtil.d("BackTimingWork", "work cancel time: ${System.currentTimeMillis()}")
        } catch (e: Exception) {
            LogUtil.e("removeWorkRequest", e.localizedMessage)
        }
    }

    private fun enqueuePeriodicWork(
        context: Context, tag: String, workRequest: PeriodicWorkRequest,
        policy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.KEEP
    ) {
        try {
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(tag, policy, workRequest)
        } catch (e: Exception) {
            LogUtil.e("enqueuePeriodicWork", e.localizedMessage)
        }
    }

    private fun enqueueOneTimeWork(
        context: Context,
        tag: String,
        workRequest: OneTimeWorkRequest,
        policy: ExistingWorkPolicy
    ) {
        try {
            WorkManager.getInstance(context)
                .enqueueUniqueWork(tag, policy, workRequest)
        } catch (e: Exception) {
            LogUtil.e("enqueueUniqueWork", e.localizedMessage)
        }
    }

    /**
     * Set as the configuration's initialization exception handler. It only logs the message of
     * each throwable WorkManager reports there.
     */
    private object InitExceptionHandler : InitializationExceptionHandler {
        override fun handleException(throwable: Throwable) {
            LogUtil.e("NewHomeWorkManager", throwable.message)
        }

    }
}
