/*
 * Caches the status and navigation bar heights in static fields. The getters return 0 until
 * refreshHeights has been called with a window, and after that they return the last measured
 * values.
 */
package com.miui.entertain.feed.utils;

import android.view.Window;

import com.miui.newhome.util.BarUtils;

public class SystemBarHeights {

    private static int statusBarHeight;
    private static int navBarHeight;

    public static void refreshHeights(Window window) {
        statusBarHeight = BarUtils.getStatusBarHeight(window);
        navBarHeight = BarUtils.getNavBarHeight();
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static int getNavBarHeight() {
        return navBarHeight;
    }
}
