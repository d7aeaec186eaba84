package com.galterex.pro.util;

import android.util.Log;

/**
 * Log of the ad mediation layer. Info lines show only at verbose level, which the SDK's debug
 * setting turns on; errors always show.
 */
public class MediationLog {
    private static final String PREFIX = "Mediation-";
    private static volatile int sLevel = Log.INFO;

    public static void setVerboseLevel() {
        sLevel = Log.VERBOSE;
    }

    public static void resetLevel() {
        sLevel = Log.INFO;
    }

    public static void logInfo(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) {
            Log.i(PREFIX + tag, msg);
        }
    }

    public static void logInfoAlt(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, msg, tr);
    }
}
