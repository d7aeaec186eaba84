/*
 * Reads a video's duration through one shared instance. Each request is handed to a background
 * thread, where a new MediaMetadataRetriever opens the url with the given headers and reads the
 * duration key. A parsed value is posted to the main thread for the callback. Failures are logged,
 * and the retriever is always released.
 */
package com.galterex.pro.video;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.miui.newhome.util.ThreadDispatcher;

import java.util.Map;

/**
 * Reads the duration of a remote video from its metadata, off the main thread.
 */
public class VideoDurationHelper {
    public static final VideoDurationHelper INSTANCE = new VideoDurationHelper();
    private static final String TAG = "VideoDurationHelper";

    public interface DurationCallback {
        /**
         * On the main thread, with the duration in milliseconds; not called when it can't be read.
         */
        void onDuration(long durationMs);
    }

    private VideoDurationHelper() {
    }

    public void fetchDuration(String url, Map<String, String> headers, DurationCallback callback) {
        // A null url or callback returns silently without any background work.
        if (url == null || callback == null) {
            return;
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url, headers);
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // When the metadata has no duration, no callback is made and nothing is logged.
                if (value != null) {
                    // A non-numeric value throws NumberFormatException, which is a
                    // RuntimeException and is caught below.
                    long duration = Long.parseLong(value);
                    ThreadDispatcher.getInstance().postToMainThread(() -> callback.onDuration(duration));
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "fetchDuration failed: " + url, e);
            } finally {
                try {
                    // Release can throw too; that is swallowed so the background task ends
                    // normally.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        });
    }
}
