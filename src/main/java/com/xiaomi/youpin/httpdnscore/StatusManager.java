package com.xiaomi.youpin.httpdnscore;

import android.content.Context;

/**
 * Turns the service off after several queries in a row could not reach a server; while off,
 * resolveHost answers nothing and StatusProbe checks whether the servers are back.
 */
class StatusManager {
    private static final int MAX_FAILURES = 3;

    private static int failures;
    private static volatile boolean disabled;

    static void init(Context context) {
        failures = 0;
        disabled = false;
    }

    static boolean isDisabled() {
        return disabled;
    }

    static synchronized void onSuccess() {
        failures = 0;
        disabled = false;
    }

    static synchronized void onFailure() {
        failures++;
        if (failures >= MAX_FAILURES) {
            disabled = true;
        }
    }
}
