/*
 * Static helpers that take an Activity and do nothing, or return false, when it is null. They
 * switch translucency, check whether the activity tops its own task, and start or close pages with
 * set transition animations.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qxr.feed.R;

import java.util.List;

public class ActivityUtil {
    /**
     * Lets the page below show through while this one is dragged away.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (activity != null) {
            activity.setTranslucent(true);
        }
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity != null) {
            activity.setTranslucent(false);
        }
    }

    /**
     * Whether the activity is the top one of its task.
     */
    public static boolean isActivityOnTop(Activity activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        // getAppTasks lists only this app's tasks; the task with a matching id decides the result,
        // and if none matches the activity counts as not on top.
        for (ActivityManager.AppTask task : tasks) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info != null && info.taskId == activity.getTaskId()) {
                ComponentName top = info.topActivity;
                // Matches by component, so another instance of the same activity class at the top
                // also counts as on top.
                return top != null && top.equals(activity.getComponentName());
            }
        }
        return false;
    }

    public static void startActivityWithAnim(Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        activity.startActivity(intent);
        // Called right after startActivity, so the app's own enter and exit animations replace the
        // default transition for this launch.
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    /**
     * A closing page slides out to the right.
     */
    public static void overrideActivityExitAnim(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
