// Stand-in for the Mi Market SDK update agent (not served by any registry). There is no market
// server here, so a check always answers "no update".
package com.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class q {
    public static final int STATUS_NO_UPDATE = 1;
    private static boolean sCheckUpdateOnly;
    private static r sListener;

    public static void b(boolean checkUpdateOnly) {
        sCheckUpdateOnly = checkUpdateOnly;
    }

    /** Starts an update check; the listener set by then is answered on the main thread. */
    public static void a(Context context, boolean silent) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sListener != null) {
                sListener.a(STATUS_NO_UPDATE, null);
            }
        });
    }

    public static void a(r listener) {
        sListener = listener;
    }

    /** Starts the update found by the last check: none was found, so nothing starts. */
    public static void f() {
    }
}
