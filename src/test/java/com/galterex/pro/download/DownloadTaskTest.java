/*
 * Drives DownloadTask against Robolectric's shadow DownloadManager. The test changes a request's
 * status and size on the shadow, then notifies the downloads content URI. Idling the main looper
 * then lets the task's observers deliver callbacks or a toast. The order and text of those
 * callbacks are asserted. Each test keeps its task reachable with a fence, because the notes here
 * say the observers hold the task weakly.
 */
package com.galterex.pro.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.Reference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A download goes to the system DownloadManager and its progress and end reach the callback; an
 * address that is not http fails at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void downloadReportsProgressAndSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf(context.getSystemService(DownloadManager.class));
        // The list is copy-on-write so callbacks from a thread other than the test's can add to it
        // while the test reads it.
        List<String> events = new CopyOnWriteArrayList<>();
        DownloadTask task = new DownloadTask("http://127.0.0.1/video.mp4", "video.mp4");
        DownloadTask.DownloadCallback callback = new DownloadTask.DownloadCallback() {
            public void onStart2() { events.add("start"); }
            public void onPaused(int errorCode) { events.add("paused"); }
            public void onProgress(long done, long total) { events.add(done + "/" + total); }
            public void onSuccess(String url) { events.add("success"); }
            public void onFailure() { events.add("failure"); }
        };
        task.setListener(callback);

        task.start();
        // Waits up to 100 × 20 ms for start() to enqueue its request. The loop exits early once
        // the shadow counts one request.
        for (int i = 0; i < 100 && downloads.getRequestCount() == 0; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(50);
        DownloadManager.Request request = firstRequest(context, downloads);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setBytesSoFar(50);
        shadowOf(request).setTotalSize(100);
        // Notifying this URI is what the task's content observer reacts to. It then reads the
        // status set on the shadow just above.
        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        // Callbacks are posted to the main looper, so they run only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The fence keeps task strongly reachable until this point, so the weakly held observers
        // are not cleared in the middle of the test.
        Reference.reachabilityFence(task);
        // The expected order is start, then one progress report of 50 of 100 bytes, then success,
        // with no pause or failure.
        assertEquals("[start, 50/100, success]", events.toString());

        events.clear();
        // An ftp address is not http, so it fails before any request is made. Only start and
        // failure are expected.
        DownloadTask bad = new DownloadTask("ftp://127.0.0.1/video.mp4", "video.mp4");
        bad.setListener(callback);
        bad.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[start, failure]", events.toString());
    }

    @Test
    public void visibleDownloadWaitingFirstStillToastsItsSuccess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf(context.getSystemService(DownloadManager.class));
        // The observers hold the task weakly; AdDownloadDialogActivity keeps it in a field.
        DownloadTask task = new DownloadTask("http://127.0.0.1/app.apk", "app.apk");
        task.startInDownloads();
        DownloadManager.Request request = firstRequest(context, downloads);
        // PENDING and SUCCESSFUL are both set before the looper idles. A pending status seen first
        // must not stop the later success from being handled.
        shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Reference.reachabilityFence(task);
        assertEquals(context.getString(R.string.tips_ad_download_success), ShadowToast.getTextOfLatestToast());
    }

    /** The request of the first download in the system DownloadManager. */
    private static DownloadManager.Request firstRequest(Context context, ShadowDownloadManager downloads) {
        // An empty Query matches every download. moveToFirst picks the first row, and its id looks
        // up the shadow request. The cursor closes when the block ends.
        try (Cursor cursor = context.getSystemService(DownloadManager.class).query(new DownloadManager.Query())) {
            cursor.moveToFirst();
            return downloads.getRequest(cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
        }
    }
}
