package com.miui.newhome;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.miui.newhome.util.LogUtil;

/**
 * Activity lifecycle callbacks that the home root view registers while it lives; each step of the
 * app's activities is logged under the "Launch" tag, beside the root view's own steps.
 */
public class HomeActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "HomeActivityLifecycleCallbacks";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.v("Launch", TAG, "onActivityCreated: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.v("Launch", TAG, "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.v("Launch", TAG, "onActivityResumed: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.v("Launch", TAG, "onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.v("Launch", TAG, "onActivityStopped: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.v("Launch", TAG, "onActivityDestroyed: " + activity.getLocalClassName());
    }
}
