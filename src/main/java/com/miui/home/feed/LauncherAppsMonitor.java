/*
 * Lazily created singleton that registers a LauncherApps callback and reacts when certain packages
 * are added, removed or changed. A video-app change sends a channel-changed broadcast. Changes to
 * three launcher and feed packages refresh the version code in the background. A feed-package
 * change restarts the process when the installed version no longer matches the recorded one. init
 * must be called before any callback arrives, because handlePackageChange uses the stored context.
 */
package com.miui.home.feed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;

public class LauncherAppsMonitor {
    private LauncherApps launcherApps;
    private PackageCallback callback;
    private static LauncherAppsMonitor instance;
    private Context context;

    public static LauncherAppsMonitor getInstance() {
        // The instance is created on first use without locking.
        if (instance == null)
            instance = new LauncherAppsMonitor();
        return instance;
    }

    private LauncherAppsMonitor() {
    }

    public void init(Context context) {
        this.context = context;
        // When the service is unavailable, no callback is registered and no package events arrive.
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        callback = new PackageCallback();
        if (launcherApps != null) {
            launcherApps.registerCallback(callback);
        }
    }

    /**
     * One package can match several branches: "com.qxr.feed" both refreshes the version code and
     * may trigger a restart.
     */
    private void handlePackageChange(String packageName) {
        if ("com.miui.video".equals(packageName)) {
            // 视频应用变化，通知我的频道
            Intent intent = new Intent("com.miui.newhome_my_channel_changed");
            intent.putExtra("isChanged", true);
            context.sendBroadcast(intent);
        }
        if ("com.miui.home".equals(packageName)
                || "com.qxr.feed".equals(packageName)
                || "com.android.quicksearchbox".equals(packageName)) {
            ThreadDispatcher.getInstance().runInBackground(() -> {
                Request.updateVersionCode();
            });
        }
        // The restart happens only when HomeApplication's recorded version differs from the
        // installed one.
        if ("com.qxr.feed".equals(packageName) && HomeApplication.getIsNewVBeyondRunningV()) {
            HomeApplication.restartHomeProgress(context);
        }
    }

    private class PackageCallback extends LauncherApps.Callback {
        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            handlePackageChange(packageName);
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            handlePackageChange(packageName);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            handlePackageChange(packageName);
        }

        /**
         * Bulk availability events are deliberately ignored; only single-package events reach
         * handlePackageChange.
         */
        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {

        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {

        }
    }
}
