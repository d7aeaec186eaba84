/*
 * Grabs one scaled bitmap at a whole-second position and adds the call's cost to static counters.
 * It then reports the frame to the listener, if one is set. Any exception is swallowed, and the
 * method returns null.
 */
package com.galterex.pro.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class FrameGrabber extends FrameExtractor {
    /**
     * These counters are shared by every instance, so totalCostMs / extractCount gives the average
     * cost per call.
     */
    public static int totalCostMs = 0, extractCount = 0;

    public FrameGrabber(long timeUs, MediaMetadataRetriever frameDecoder, int outWidth, int outHeight) {
        this.timeUs = timeUs;
        this.height = outHeight;
        this.width = outWidth;
        this.decoder = frameDecoder;
    }

    public Bitmap extractFrame(int timeSec) {
        Bitmap frame = null;
        // Seconds go to milliseconds here and to microseconds in the call below, so 5 s becomes
        // 5000 ms and then 5,000,000 µs.
        long timeMs = timeSec * 1000;
        try {
            long startTs = System.currentTimeMillis();
            // Option 3 is OPTION_CLOSEST, which takes the frame nearest the time rather than the
            // nearest sync frame. A null result that comes without an exception is still counted
            // and reported.
            frame = this.decoder.getScaledFrameAtTime(timeMs * 1000L, 3, this.width, this.height);
            extractCount++;
            long costMs = System.currentTimeMillis() - startTs;
            totalCostMs += costMs;
            if (this.listener != null) {
                // frameCount is pre-incremented, so the first report carries 1. The total time is
                // passed both as whole milliseconds and as raw microseconds, so 90,000,000 µs
                // arrives as 90000 and as 90,000,000.
                this.listener.onFrame(timeSec, ++this.frameCount, (int) (this.timeUs / 1000L), timeMs, this.timeUs);
            }
        } catch (Exception ignore) {
        }
        return frame;
    }
}
