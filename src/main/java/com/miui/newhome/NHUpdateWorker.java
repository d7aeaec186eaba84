/*
 * Schedules a one-time background job that hands a market details URI for com.qxr.feed to the
 * com.market.sdk call chain. enqueueUpdateWork sets up WorkManager if needed and queues the job
 * under one unique name. doWork, run later by WorkManager, builds the URI and passes it on.
 */
package com.miui.newhome;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.miui.newhome.util.LogUtil;

public class NHUpdateWorker extends Worker {
    private static final String TAG = "NHUpdateWorker";
    private static boolean initialized;

    public NHUpdateWorker(@NonNull Context context,
                          @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private String buildMarketUri() {
        StringBuilder sb = new StringBuilder();
        sb.append("market://details/detailfloat?");
        sb.append("packageName=").append("com.qxr.feed");
        sb.append("&ref=").append("homefeed");
        sb.append("&senderPackageName=").append("com.miui.home");
        sb.append("&startDownload=true");
        return sb.toString();
    }

    private void startUpdate() {
        LogUtil.d(TAG, "startUpdate");
        com.market.sdk.h.b().a().b(buildMarketUri());
    }

    @NonNull
    @Override
    public Result doWork() {
        startUpdate();
        // Success is reported whenever startUpdate returns, so WorkManager does not retry. An
        // exception thrown from it fails the work instead.
        return Result.success();
    }

    public static void enqueueUpdateWork(Context context) {
        try {
            // WorkManager.initialize throws if called twice in one process, and the app's start
            // may have initialized it already (WorkEnqueuer).
            if (!initialized && !WorkManager.isInitialized()) {
                WorkManager.initialize(context, new Configuration.Builder().build());
                // Records only this class's own initialization. WorkManager.isInitialized covers
                // the case where another caller set it up first.
                initialized = true;
            }

            // The job waits for an unmetered network and an idle device.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .setRequiresDeviceIdle(true)
                    .build();

            OneTimeWorkRequest updateWorkRequest = new OneTimeWorkRequest.Builder(NHUpdateWorker.class)
                    .setConstraints(constraints)
                    .build();

            // REPLACE cancels any pending request under this name, so repeated calls leave a
            // single queued job.
            WorkManager.getInstance(context).enqueueUniqueWork("com.miui.newhome.UPDATE_WORK", ExistingWorkPolicy.REPLACE, updateWorkRequest);
        } catch (Exception ex) {
            LogUtil.e(TAG, "config update work error", ex);
        }
    }
}
