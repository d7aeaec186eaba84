package com.miui.newhome.util;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Stops all processes of a package for one user, through the system's force-stop, which the app
 * may call only where the system grants it.
 */
public class ProcessManagerCompat {
    private static final String TAG = "ProcessManagerCompat";

    private static Method getForceStopMethod() {
        try {
            return ActivityManager.class.getMethod("forceStopPackageAsUser", String.class, int.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static boolean isProcessManagerUsable() {
        return getForceStopMethod() != null;
    }

    public static void kill(String packageName, int userId) throws Exception {
        Method method = getForceStopMethod();
        if (method == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) ApplicationUtil.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        LogUtil.i(TAG, "kill " + packageName + " of user " + userId);
        method.invoke(activityManager, packageName, userId);
    }
}
