/*
 * Looks up process and activity details. The package that launched an activity is read by
 * reflection, through the activity's token and ActivityManagerNative. The top task's package comes
 * from ActivityManager.getRunningTasks. The current process name comes from
 * Application.getProcessName on API 28 and above, or from matching the pid against running
 * processes below that. None of the methods keep state.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ActivityManagerHelper {
    private static final String TAG = "ActivityManagerHelper";

    /**
     * 通过反射获取拉起该Activity的包名，获取不到时返回空字符串
     *
     * @param activity
     * @return 返回包名
     */
    public static String getLaunchedPackageName(Activity activity) {
        // Any reflection failure, such as a field or method the running platform does not have, is
        // caught and turns into an empty string.
        try {
            String launchedPackageName = "";
            Field mTokenField = Class.forName(Activity.class.getName()).getDeclaredField("mToken");
            mTokenField.setAccessible(true);
            IBinder mToken = (IBinder) mTokenField.get(activity);
            if (null == mToken) {
                Log.e(TAG, "activityToken is null");
                return launchedPackageName;
            }

            Class<?> activityManagerNativeClazz = Class.forName("android.app.ActivityManagerNative");
            if (null == activityManagerNativeClazz) {
                Log.e(TAG, "activityManagerNativeClazz is null");
                return launchedPackageName;
            }
            Method getDefaultMethod = activityManagerNativeClazz.getMethod("getDefault");
            Object amnObject = getDefaultMethod.invoke(activityManagerNativeClazz);
            Method getLaunchedFromPackageMethod = amnObject.getClass().getMethod("getLaunchedFromPackage", IBinder.class);
            launchedPackageName = (String) getLaunchedFromPackageMethod.invoke(amnObject, mToken);
            // A null or an empty package from the framework both end as an empty string.
            if (!TextUtils.isEmpty(launchedPackageName)) {
                return launchedPackageName;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 获取栈顶activity的包名
    public static String getProcess() {
        ActivityManager am = (ActivityManager) ApplicationUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. The result stays null when the list is null or empty.
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        String pkg = null;
        if (rti != null && rti.size() > 0) {
            pkg = rti.get(0).topActivity.getPackageName();
        }
        return pkg;
    }

    /**
     * 获取当前进程名字
     */
    public static String getProcessName(final Context context) {
        // P以后有系统api获取进程名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // 获取当前进程id
        int processID = android.os.Process.myPid();
        // Below API 28 the name is found by pid. An empty string is returned when the list is null
        // or no entry matches.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();
        if (null == runningAppList) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppList) {
            // 根据进程ID找到进程信息
            if (processInfo.pid == processID) {
                return processInfo.processName;
            }
        }
        return "";
    }
}
