/*
 * Wraps one Android DownloadManager download of a URL to a named file, in one of two modes.
 * start() enqueues a hidden download into DCIM on a background thread and watches it with a
 * progress observer that reports to a DownloadCallback on the main thread. startInDownloads()
 * enqueues a visible download into Downloads and watches it with a status observer that only shows
 * toasts and, on success, opens the system download list. Both observers listen to every change
 * under the app's downloads URI and requery by the stored downloadId, which stays 0 until enqueue
 * returns. Set the listener before start(); cancel() removes the download and unregisters both
 * observers.
 */
package com.galterex.pro.download;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ReflectUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;
import com.xiaomi.analytics.internal.util.g;

import java.lang.ref.WeakReference;

public class DownloadTask {
    private String url;
    private String filename;
    private Context context;
    private DownloadManager downloadManager;
    private DownloadCallback listener;
    /**
     * Id returned by enqueue; it is 0 until then, which resume() treats as nothing to resume.
     * start() writes it from a background thread.
     */
    private long downloadId;
    /**
     * With a null handler, onChange runs on a binder thread rather than the main thread, so
     * listener calls made from it are posted through ThreadDispatcher.
     */
    ContentObserver progressObserver = new ProgressObserver(null,this);
    ContentObserver statusObserver = new StatusObserver(null,this);

    public DownloadTask(String url, String filename) {
        this.url = url;
        this.filename = filename;
        // Application context, so the task holds no Activity; this is also why openDownloadList
        // must set FLAG_ACTIVITY_NEW_TASK.
        this.context = ApplicationUtil.getApplication();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static class ProgressObserver extends ContentObserver {
        /**
         * Held weakly so that the ContentResolver's reference to a registered observer does not
         * keep the task reachable; once the task is collected, onChange does nothing.
         */
        private WeakReference<DownloadTask> taskRef;
        public ProgressObserver(Handler handler,DownloadTask task) {
            super(handler);
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (taskRef != null && taskRef.get() != null) {
                taskRef.get().onProgressChanged();
            }
        }
    }

    private static class StatusObserver extends ContentObserver {
        private WeakReference<DownloadTask> taskRef;
        public StatusObserver(Handler handler,DownloadTask task) {
            super(handler);
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (taskRef != null && taskRef.get() != null) {
                taskRef.get().onStatusChanged();
            }
        }
    }

    /**
     * Launches the downloads provider's list screen by explicit component; if the device has no
     * such activity, the exception is printed and nothing else happens.
     */
    private void openDownloadList(){
        String downloadList = "com.android.providers.downloads.ui" + ".DownloadList";
        ComponentName downloadListComponent = new ComponentName(
                "com.android.providers.downloads.ui", downloadList);
        Intent intent = new Intent();
        intent.setComponent(downloadListComponent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(intent);
        }catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void onStatusChanged(){
        Cursor cursor = null;
        try {
            // The observer fires for any download under the watched URI, so each change requeries
            // only this task's row; an empty cursor changes nothing.
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        ToastUtil.show(context,context.getString(R.string.tips_ad_download_success));
                        // The download list opens one second after the toast, on the main thread.
                        ThreadDispatcher.getInstance().postDelayToMainThread(() -> openDownloadList(),1000L);
                        // Each terminal state unregisters the status observer so that later
                        // provider changes stop reaching this task.
                        context.getContentResolver().unregisterContentObserver(statusObserver);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        ToastUtil.show(context,context.getString(R.string.tips_ad_download_failed));
                        context.getContentResolver().unregisterContentObserver(statusObserver);
                        break;
                    default:
                        // Any status other than pending, paused, running, successful or failed
                        // also stops observing.
                        context.getContentResolver().unregisterContentObserver(statusObserver);
                        break;
                }
            }
        }
        catch (Exception ex) {
            // Any query error, such as a missing column, stops observing and also removes the
            // download from DownloadManager.
            context.getContentResolver().unregisterContentObserver(statusObserver);
            downloadManager.remove(downloadId);
        }
        finally {
            g.a(cursor);
        }
    }

    private void onProgressChanged() {
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor.moveToFirst()) {
                // COLUMN_REASON holds the pause reason for paused rows and the error code for
                // failed rows; it is read for every status.
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int errorCode = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                final long downloadedBytes, totalBytes;
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                        // Waiting for retry, network or Wi-Fi is a temporary pause; any other reason ends the download
                        if (errorCode != DownloadManager.PAUSED_QUEUED_FOR_WIFI
                                && errorCode != DownloadManager.PAUSED_WAITING_FOR_NETWORK
                                && errorCode != DownloadManager.PAUSED_WAITING_TO_RETRY) {
                            // Example: PAUSED_UNKNOWN is none of the three waiting reasons, so the
                            // task reports failure, unregisters the progress observer and removes
                            // the download.
                            notifyFailure(errorCode);
                            downloadManager.remove(downloadId);
                        } else {
                            // A waiting pause keeps observing and passes the reason to the
                            // listener, e.g. PAUSED_WAITING_FOR_NETWORK.
                            ThreadDispatcher.getInstance().postToMainThread(() -> {
                                if (listener != null) {
                                    listener.onPaused(errorCode);
                                }
                            });
                        }
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        downloadedBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // COLUMN_TOTAL_SIZE_BYTES is -1 while the size is still unknown, so
                        // onProgress can receive a total of -1.
                        totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if(listener != null){
                            ThreadDispatcher.getInstance().postToMainThread(() -> listener.onProgress(downloadedBytes,totalBytes));
                        }
                        break;
                    case DownloadManager.STATUS_FAILED:
                        notifyFailure(errorCode);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // Asks the media scanner to index the finished file before notifying the
                        // listener; onSuccess receives this local URI string, not the source url.
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(localUri)));
                        if(listener != null){
                            ThreadDispatcher.getInstance().postToMainThread(() -> listener.onSuccess(localUri));
                        }
                        // Unregistering here stops later changes under the same URI from firing
                        // onSuccess again.
                        unregisterProgressObserver();
                        break;
                    default:
                        // An unrecognised status reports failure with code 0 but, unlike the
                        // paused case, leaves the download in DownloadManager.
                        notifyFailure(0);
                        break;
                }
            }
        }
        catch (Exception ex) {
            // Query errors report failure with code -1 and remove the download.
            notifyFailure(-1);
            downloadManager.remove(downloadId);
        }
        finally {
            g.a(cursor);
        }
    }

    private void unregisterProgressObserver(){
        context.getContentResolver().unregisterContentObserver(progressObserver);
    }

    /**
     * Does nothing until start() or startInDownloads() has enqueued, because downloadId is still
     * 0.
     */
    public void resume() {
        if (downloadId != 0) {
            this.resumeDownloads(downloadId);
        }
    }

    public void start() {
        // onStart2 is posted before the URL check, so an invalid URL still produces onStart2 as
        // well as onFailure.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (listener != null) {
                listener.onStart2();
            }
        });
        if (url == null || !url.toLowerCase().startsWith("http")) {
            //非法的下载地址
            LogUtil.e("DownLoadTask", "非法的下载地址：" + url);
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (listener != null) {
                    listener.onFailure();
                }
            });
            return;
        }
        //开启子线程请求
        ThreadDispatcher.getInstance().runInBackground(() -> {
            DownloadManager.Request request;
            // Building the request can throw, for example when the public DCIM directory cannot be
            // used; in that case onFailure is posted and nothing is enqueued.
            try {
                request = new DownloadManager.Request(Uri.parse(url))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                        .setVisibleInDownloadsUi(false)
                        .setAllowedOverMetered(true)
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, filename);
            } catch (Exception e) {
                LogUtil.e("DownLoadTask", "startDownload failed: ", e);

                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    if (listener != null) {
                        listener.onFailure();
                    }
                });
                return;
            }
            downloadId = downloadManager.enqueue(request);
            if (progressObserver != null) {
                // Because notifyForDescendants is true, a change to any download row under this
                // URI triggers onChange.
                context.getContentResolver().registerContentObserver(
                        Uri.parse("content://downloads/my_downloads"), true, progressObserver);
            }
        });
    }

    /**
     * Runs on the caller's thread and makes no listener calls, including for a bad URL; progress
     * shows in the system notification and Downloads UI, and only the status observer reports
     * back, through toasts.
     */
    public void startInDownloads() {
        if (url == null || !url.toLowerCase().startsWith("http")) {
            //非法的下载地址
            LogUtil.e("DownLoadTask", "非法的下载地址：" + url);
            return;
        }
        DownloadManager.Request request =  new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setVisibleInDownloadsUi(true)
                .setAllowedOverMetered(true)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        downloadId = downloadManager.enqueue(request);
        if (statusObserver != null) {
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true, statusObserver);
        }
    }

    /**
     * Shared failure path that unregisters only the progress observer; errorCode does not reach
     * the listener, whose onFailure takes no arguments.
     */
    private void notifyFailure(int errorCode) {
        unregisterProgressObserver();
        if (listener == null) {
            return;
        }
        ThreadDispatcher.getInstance().postToMainThread(() -> listener.onFailure());

    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }


    public interface DownloadCallback {
        void onStart2();

        void onPaused(int errorCode);

        void onProgress(long downloadedBytes, long totalBytes);

        void onSuccess(String url);

        void onFailure();
    }


    public void onBytesDownloaded(long total) {
    }

    /**
     * Calls DownloadManager's resumeDownload(long[]) by name through ReflectUtil, passing ids as
     * one array; any exception, such as the method being absent, is printed and otherwise ignored.
     */
    public void resumeDownloads(long... ids) {
        try {
            ReflectUtil.callObjectMethod(downloadManager, "resumeDownload",
                    new Class[]{long[].class}, new Object[]{ids});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters both observers whichever mode was started, so the same call stops start() and
     * startInDownloads() downloads.
     */
    public void cancel() {
        downloadManager.remove(downloadId);
        unregisterProgressObserver();
        context.getContentResolver().unregisterContentObserver(statusObserver);
    }
}
