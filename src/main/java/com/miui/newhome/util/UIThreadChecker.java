/*
 * Tests whether the caller runs on the main looper's thread; checkUIThread throws
 * IllegalArgumentException when it does not.
 */
package com.miui.newhome.util;

import android.os.Looper;

public class UIThreadChecker {

    public static void checkUIThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("call this from UI thread");
        }
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
