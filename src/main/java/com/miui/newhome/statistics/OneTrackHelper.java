/*
 * Static entry point for analytics events: each track method forwards to one lazily created
 * OneTrackSink. trackOneTrack2, trackAdOneTrack2, trackOneTrackFinally2 and reportCode first check
 * the CTA agreement flag from Settings, then hand the call to the ThreadDispatcher background
 * thread. Calls made while that flag is off are dropped, not queued. trackServiceQuality skips the
 * flag check. trackPlainText skips the check and also runs on the caller's thread.
 */
package com.miui.newhome.statistics;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.ThreadDispatcher;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.List;
import java.util.Map;

public class OneTrackHelper {

    /**
     * The volatile modifier is what lets the double-checked locking in getTracker publish a fully
     * built sink to other threads.
     */
    private static volatile OneTrackSink tracker;

    public static OneTrackSink getTracker() {
        if (tracker == null) {
            synchronized (OneTrackHelper.class) {
                if (tracker == null) {
                    tracker = createTracker();
                }
            }
        }
        return tracker;
    }

    private static OneTrackSink createTracker() {
        return new OneTrackReporter();
    }

    private static boolean isCtaAgreed() {
        return Settings.isCTAAgreed();
    }

    /**
     * 一方埋点
     */
    public static void trackOneTrack2(final String eventname, final Map<String, Object> properties) {
        // The flag is read on the calling thread at call time, so an event raised before agreement
        // is lost even if agreement arrives before the background task would have run.
        if (isCtaAgreed()) {
            ThreadDispatcher.getInstance().runInBackground(() -> getTracker().trackOneTrack(eventname, properties));
        }
    }

    /**
     * 纯文本埋点
     */
    public static void trackPlainText(final String eventname, final String data) {
        // Runs synchronously on the caller's thread with no agreement check, unlike most of the
        // other track methods.
        getTracker().trackPlainTextEvent(eventname, data);
    }

    /**
     * 一方埋点 通过id上报
     */
    public static void trackAdOneTrack2(final String eventname, final Map<String, Object> properties, final List<String> idList) {
        if (isCtaAgreed()) {
            ThreadDispatcher.getInstance().runInBackground(() -> getTracker().trackAdOneTrack(eventname, properties, idList));
        }
    }

    /**
     * 一方埋点 final
     */
    public static void trackOneTrackFinally2(final String eventname, final Map<String, Object> properties, final int finalData) {
        if (isCtaAgreed()) {
            ThreadDispatcher.getInstance().runInBackground(() -> getTracker().trackOneTrackFinally(eventname, properties, finalData));
        }
    }

    /**
     * 异常埋点
     *
     * @param event ServiceQualityEvent
     */
    public static void trackServiceQuality(final ServiceQualityEvent event) {
        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                getTracker().trackServiceQualityEvent2(event);
            }
        });
    }

    /**
     * Passes the code to clearFilter2 on the sink, behind the same agreement gate and background
     * hop as the track methods.
     */
    public static void reportCode(int code) {
        if (isCtaAgreed()) {
            ThreadDispatcher.getInstance().runInBackground(() -> getTracker().clearFilter2(code));
        }
    }

}
