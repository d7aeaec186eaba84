/*
 * Holds the application context and records the installed version code and name at startup, so
 * that a later package update can be detected by comparing them with the values now installed.
 * restartHomeProgress kills the app's process and force-stops the launcher package through a
 * reflected system call. init must run before the other methods, since they read sContext.
 */
package com.miui.home.feed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationStatus;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.lang.reflect.Method;

public class HomeApplication {
    private static final String TAG = "HomeApplication";
    private static Context sContext;
    private static int sRunningVersionCode;
    private static String sRunningVersionName;

    public static Context getAppContext() {
        return sContext;
    }

    /**
     * True when either the code or the name differs from the recorded values. Until the background
     * recording finishes, the recorded values are still 0 and null.
     */
    public static boolean getIsNewVBeyondRunningV() {
        return AppUtil.getNewHomeVersionCode(sContext) != sRunningVersionCode
                || !TextUtils.equals(AppUtil.getNewHomeVersionName(sContext), sRunningVersionName);
    }

    public static void init(Context context) {
        // When Constants.IS_XINRE is set, init does nothing and sContext stays null.
        if (Constants.IS_XINRE) {
            return;
        }
        Log.i(TAG, "HomeApplication init");
        // Repeated calls are no-ops once a context has been stored.
        if (sContext != null) {
            return;
        }
        // The application context is kept so that the static field never holds an Activity.
        sContext = context.getApplicationContext();
        saveRunningVersionCode();
        ApplicationStatus.initialize((Application) sContext);
        LauncherAppsMonitor.getInstance().init(sContext);
    }

    /**
     * forceStopPackage is not public API, so it is reached by reflection. Any failure, including a
     * missing method or a denied permission, is only logged.
     */
    public static void restartHomeProgress(Context context) {
        try {
            LogUtil.d(TAG, "NewHome is killed");
            ApplicationUtil.killNewHomeCompeletly();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method am_forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", new Class[]{String.class});
            am_forceStopPackage.setAccessible(true);
            am_forceStopPackage.invoke(am, "com.miui.home");
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
    }

    private static void saveRunningVersionCode() {
        // The values are recorded off the main thread, so getIsNewVBeyondRunningV can run before
        // they are set.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            sRunningVersionCode = AppUtil.getNewHomeVersionCode(sContext);
            sRunningVersionName = AppUtil.getNewHomeVersionName(sContext);
        });
    }
}
