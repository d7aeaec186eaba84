package com.miui.newhome.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards click handlers against double taps: a click within the interval of the previous one
 * counts as quick and the caller drops it.
 */
public class QuickClickUtils {
    private static final long QUICK_INTERVAL = 1000;
    private static final long QUICK_INTERVAL_500 = 500;

    private static long sLastClickTime;
    private static long sLastClickTime500;
    private static int sLastViewId = View.NO_ID;
    private static long sLastViewClickTime;

    public static synchronized boolean isQuick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < QUICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static synchronized boolean isQuick500() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime500 < QUICK_INTERVAL_500) {
            return true;
        }
        sLastClickTime500 = now;
        return false;
    }

    /**
     * Quick only for a second click on the same view; a click on another view always passes.
     */
    public static synchronized boolean isQuick(View view) {
        long now = SystemClock.elapsedRealtime();
        int id = view == null ? View.NO_ID : view.getId();
        boolean quick = id == sLastViewId && now - sLastViewClickTime < QUICK_INTERVAL;
        if (!quick) {
            sLastViewId = id;
            sLastViewClickTime = now;
        }
        return quick;
    }
}
