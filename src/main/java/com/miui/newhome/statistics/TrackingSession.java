/*
 * Pairs app-open and duration reports through one static flag: an open is reported only when not
 * already tracking, and a duration only after an open.
 */
package com.miui.newhome.statistics;

public class TrackingSession {
    public static boolean tracking;

    public static void startTracking(String detail) {
        if (tracking) {
            return;
        }
        OneTrackEvents.reportAppOpen(detail);
        tracking = true;
    }

    public static void stopTracking(boolean appExit) {
        if (!tracking) {
            return;
        }
        OneTrackEvents.reportAppDurationIfForeground(appExit);
        tracking = false;
    }
}
