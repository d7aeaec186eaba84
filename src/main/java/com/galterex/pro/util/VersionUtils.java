/*
 * Runtime SDK checks that guard calls to APIs older platforms lack.
 */
package com.galterex.pro.util;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    /**
     * Activity.isDestroyed() exists from API 17.
     */
    public static boolean isDestroyedCheckSupported() {
        // Reads the running device's SDK level, not the one the app was built against.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
