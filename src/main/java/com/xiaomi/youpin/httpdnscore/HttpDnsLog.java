package com.xiaomi.youpin.httpdnscore;

import android.util.Log;

/**
 * Debug lines show only in debug mode; warnings always.
 */
class HttpDnsLog {
    private static final String TAG = "HttpDns";

    static void debug(String msg) {
        if (HttpDnsConfig.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
