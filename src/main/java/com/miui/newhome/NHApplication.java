/*
 * Sets up the app process at start, then follows its activities to report foreground and
 * background changes. attachBaseContext publishes the instance, then onCreate runs init2. init2
 * stores the static context and prepares per-process WebView storage, receivers, SDKs and
 * main-process listeners; only after the CTA check does it queue tracking and cleanup work on a
 * background thread. Lifecycle callbacks then keep the activity list and the started, resumed and
 * stopped counters, and broadcasts mark foreground and background. Screen and foreground-app
 * listeners start and stop TrackingSession depending on whether the feed is shown and on the feed
 * style.
 */
package com.miui.newhome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.entertain.feed.utils.EntertainTracker;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.home.feed.sdk.extensions.ImageLoaderImpl;
import com.miui.home.feed.sdk.extensions.SettingsImpl;
import com.miui.home.feed.sdk.extensions.TrackImpl;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.live.TTLiveHelper;
import com.miui.newhome.live.TTLiveManager;
import com.miui.newhome.receiver.ReceiverManager;
import com.miui.newhome.statistics.DetailActivityTracker;
import com.miui.newhome.statistics.MiTuStatsInitializer;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.TrackingSession;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.ActivityManagerHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.CompatUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoProgressManager;
import com.miui.newhome.view.floatwindow.ForegroundManager;
import com.miui.newhome.view.newsdetail.WebViewPool;
import com.miui.newhome.work.WorkEnqueuer;
import com.galterex.pro.receiver.ScreenStateManager;
import com.xiaomi.feed.FeedFlowSdk;

import java.util.ArrayList;
import java.util.List;

import miui.process.ForegroundInfo;
import miui.process.IForegroundInfoListener;

public class NHApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "NHApplication";
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    @SuppressLint("StaticFieldLeak")
    private static NHApplication instance;
    /**
     * Counters updated by the lifecycle callbacks. startedCount is reset to 0 when the last
     * activity is destroyed, while resumedCount and stoppedCount only grow.
     */
    private int startedCount;
    private int resumedCount;
    private int stoppedCount;
    /**
     * Copy of the last seen configuration. It is taken at the end of onCreate and updated in
     * onConfigurationChanged to detect changed fields.
     */
    private Configuration configuration;
    private List<Activity> activities = new ArrayList<>();

    private static class CtaStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Work runs on a background thread, and a null intent is ignored. Agreement starts a
            // tracking session with the stored launch way, defaulting to launch_swipe. Refusal
            // resets the stored user level to 0.
            ThreadDispatcher.getInstance().runInBackground(() -> {
                if (intent != null) {
                    LogUtil.v("Cta", TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
                    boolean isCtaAgree = intent.getBooleanExtra("isCtaAgree", false);
                    if (isCtaAgree) {
                        TrackingSession.startTracking(PreferenceUtil.getLocalInstance().getString("app_launch_way", "launch_swipe"));
                    }
                    if (!isCtaAgree) {
                        PreferenceUtil.getLocalInstance().setInt("com.miui.newhome.USER_LEVEL", 0);
                    }
                }
            });
        }
    }

    private void registerListeners() {
        try {
            IForegroundInfoListener.Stub listener = new IForegroundInfoListener.Stub() {
                @Override
                public void onForegroundInfoChanged(ForegroundInfo foregroundInfo) {
                    handleForegroundInfo(foregroundInfo);
                }
            };
            ForegroundManager.getInstance().registerForegroundInfoListener(listener);
        } catch (Throwable e) {
            LogUtil.e(TAG, "Throwable", e);
        }

        ScreenStateManager.getInstance(this).addListener(new ScreenStateManager.ScreenListener() {
            @Override
            public void onScreenOff() {
                boolean isNewHomeForeground = ApplicationUtil.isNewHomeShow();
                if (isNewHomeForeground && !isFullScreenFeedStyle()) {
                    OneTrackEvents.reportAppDuration();
                }
            }

            @Override
            public void onScreenOn() {
            }

            @Override
            public void onScreentPresent() {
                String launchWay = PreferenceUtil.getLocalInstance().getString("app_launch_way", "launch_swipe");
                boolean isNewHomeForeground = ApplicationUtil.isNewHomeShow() || AppUtil.isMainProcessForeground(appContext);
                // A lock_screen session starts only if three things hold: the feed is shown or the
                // main process is in front, the feed style is not full screen, and the stored
                // launch way is not a widget one.
                if (isNewHomeForeground && !isFullScreenFeedStyle() && !OneTrackUtil.isWidget(launchWay)) {
                    TrackingSession.startTracking("lock_screen");
                }
            }
        });
    }

    private void clearStaleHistoryPrefs() {
        try {
            if (!TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString("key_simulate_config"))) {
                PreferenceUtil.getGlobalInstance().setString("key_simulate_config", null);
            }
            // Walks 192 version numbers, 10429 through 10620, and checks two keys for each, such
            // as local_historysall10429. A key is set to null only when it holds text, so empty
            // entries cost no write.
            for (int productVersion = 10429; productVersion <= 10620; productVersion++) {
                String key = "local_historysall" + productVersion;
                String key2 = "local_historysallDataWithDeleteApps" + productVersion;
                if (!TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString(key))) {
                    PreferenceUtil.getGlobalInstance().setString(key, null);
                }
                if (!TextUtils.isEmpty(PreferenceUtil.getGlobalInstance().getString(key2))) {
                    PreferenceUtil.getGlobalInstance().setString(key2, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static NHApplication getInstance() {
        return instance;
    }

    private void init2() {
        LogUtil.i(TAG, "init() called, process name = " + ActivityManagerHelper.getProcessName(this));
        AppUtil.saveCurrentProgressStartTime(this);
        appContext = this;

        // Must run before any WebView is created in this process, because Android rejects a data
        // directory suffix set after WebView has started.
        setWebViewDataDirectorySuffix();
        NetworkUtil.init();
        IntentFilter intentFilter = new IntentFilter("com.qxr.feed_action_cta_status_changed");
        appContext.registerReceiver(new CtaStatusReceiver(), intentFilter);

        // 初始化视频进度缓存管理器
        VideoProgressManager.init(appContext);
        ReceiverManager.getInstance(appContext).register();
        AdDownLoadManager.init();

        // The WebView pool and the listeners are set up only in the main process, and the pool
        // also needs CTA agreement.
        initMainProcessComponents();
        WorkEnqueuer.cancelWork(appContext, "BackTimingWork");

        FeedFlowSdk.Companion.getInstance().init(new SettingsImpl(), new ImageLoaderImpl(), new TrackImpl());

        // Without CTA agreement, init stops here: no tracking, account id, history cleanup or live
        // SDK setup runs. The receiver registered above only starts tracking once agreement
        // arrives.
        if (!Settings.isCTAAgreed()) {
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (AppUtil.isDecoupled() && !AppUtil.isMainProcess(appContext)) {
                PreferenceUtil.getLocalInstance().setBoolean("app_launch_type", true);
            }
            CompatUtil.compat();
            MiTuStatsInitializer.initMiTuStats(appContext);
            AccountUtil.initId(appContext);
            OneTrackUtil.getInstance().init();
            EntertainTracker.getInstance().initOneTrack();
            EntertainVideoFeedOneTrack.getInstance().init();
            clearStaleHistoryPrefs();
            initTtLive();
        });
    }

    private void initMainProcessComponents() {
        if (AppUtil.isMainProcess(this)) {
            if (Settings.isCTAAgreed()) {
                WebViewPool.getInstance().init(appContext);
            }
            registerListeners();
        }
    }

    private void setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String prefixName;
            String processName = getProcessName();
            if (TextUtils.equals("com.miui.home", processName)) {
                prefixName = "h_";
            } else if (TextUtils.equals("com.miui.newhome", processName)) {
                prefixName = "nh_";
            } else if (TextUtils.equals("com.miui.newhome:launcher", processName)) {
                prefixName = "nhl_";
            } else {
                // From Android P on, processes may not share one WebView data directory, so each
                // known process gets its own prefix. Any other process uses its name plus an
                // underscore, so x:remote becomes x:remote_.
                prefixName = processName + "_";
            }

            WebView.setDataDirectorySuffix(prefixName);
        }
    }

    private void initTtLive() {
        int channelId = PreferenceUtil.getMMKVInstance().getInt("key_tt_live_stream", 0);

        // Live SDK setup runs only when the MMKV flag equals 1. The main process and the launcher
        // process each use their own entry point, and other processes skip it.
        if (channelId == 1) {
            if (AppUtil.isMainProcess(this)) {
                TTLiveManager.initTTLiveSdk();
            } else if (TextUtils.equals("com.miui.newhome:launcher", ActivityManagerHelper.getProcessName(this))) {
                TTLiveHelper.initTTLive();
            }
        }
    }

    private boolean isFullScreenFeedStyle() {
        int homeFeedStyle = Settings.getHomeFeedStyle();
        // Feed styles 2 and 3 count as full screen. In those styles the screen and foreground
        // listeners do no tracking.
        return homeFeedStyle == 2 ||
               homeFeedStyle == 3;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtil.v(TAG, "attachBaseContext() called with: base = [" + base + "]");
        instance = this;
    }

    public void finishActivitiesExceptMain() {
        if (activities.isEmpty()) {
            return;
        }
        Activity mainActivity = null;
        for (Activity activity : activities) {
            if (activity instanceof MainActivity) {
                mainActivity = activity;
            } else {
                activity.finish();
            }
        }
        // A fresh list replaces the old one after the loop rather than removing entries during
        // iteration. It then holds only the MainActivity found, or nothing.
        activities = new ArrayList<>();
        if (mainActivity != null) {
            activities.add(mainActivity);
        }
    }

    public boolean hasStartedActivity() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activities.remove(activity);
        // Once no activities are left, the started count goes back to 0, so hasStartedActivity
        // returns false.
        if (activities.size() == 0) {
            startedCount = 0;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The broadcast fires only when resumedCount equals stoppedCount before this resume. First
        // launch at 0 and 0 sends it and makes 1. Opening a second activity (1 against 0) just
        // counts. After both stop, 2 against 2 sends it again on return.
        if (resumedCount <= stoppedCount && ++resumedCount > stoppedCount) {
            LogUtil.i(TAG, "send NHAPP brought to foreground ");
            appContext.sendBroadcast(new Intent("action_nhapp_lifecircle_foreground"));
            return;
        }

        resumedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        DetailActivityTracker.onFocusChanged(activity, hasStartedActivity());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        stoppedCount++;
        // The background broadcast is sent on every stop, also when another activity of the app is
        // still started.
        startedCount--;
        DetailActivityTracker.onActivityClose(activity);
        appContext.sendBroadcast(new Intent("action_nhapp_lifecircle_background"));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v(TAG, "onConfigurationChanged() called with: newConfig = [" + newConfig + "]");
        // updateFrom applies the new values to the stored copy and returns a mask of changed
        // fields. 0x400 matches ActivityInfo.CONFIG_SCREEN_SIZE, and only when that bit is set is
        // the screen info reloaded.
        boolean screenSizeChanged = (configuration.updateFrom(newConfig) & 0x400) != 0;
        if (screenSizeChanged) {
            int screenLayout = newConfig.screenLayout;
            DisplayUtil.loadScreenInfo();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.v(TAG, "onCreate() called");
        init2();

        // The configuration copy is taken only after init2 and callback registration, and
        // onConfigurationChanged needs it to be non-null.
        registerActivityLifecycleCallbacks(this);
        configuration = new Configuration(getAppContext().getResources().getConfiguration());
    }

    public void finishAllActivities() {
        if (activities.isEmpty()) {
            return;
        }
        for (Activity activity : activities) {
            activity.finish();
        }
        // Cleared only after the loop, so the list is not changed while it is being iterated.
        activities.clear();
    }

    private void handleForegroundInfo(ForegroundInfo foregroundInfo) {
        // Nothing happens for a null or empty package or in full-screen feed styles. Both package
        // names are captured now for the delayed check below.
        if (foregroundInfo == null || TextUtils.isEmpty(foregroundInfo.mForegroundPackageName) || isFullScreenFeedStyle()) {
            return;
        }
        String foregroundPackageName = foregroundInfo.mForegroundPackageName;
        String pkgToLeave = foregroundInfo.mLastForegroundPackageName;

        boolean isFeedAppForeground = TextUtils.equals(foregroundPackageName, "com.qxr.feed");
        boolean isMiuiHomeForeground = TextUtils.equals(foregroundPackageName, "com.miui.home");

        // After 800 ms the feed visibility is read again. While the feed is shown, switching to
        // any package other than the feed app or home stops tracking with true. Switching to home
        // stops it with false unless the launch came by overlay. A session then starts when the
        // feed app arrives from anything but home, or home arrives from anything but the feed app.
        // When the feed is not shown, leaving the feed app stops tracking with false.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            boolean isNewHomeShow = ApplicationUtil.isNewHomeShow();

            if (isNewHomeShow) {
                if (isFeedAppForeground || isMiuiHomeForeground) {
                    if (isMiuiHomeForeground && !ApplicationUtil.isLaunchByOverlay()) {
                        TrackingSession.stopTracking(false);
                    }
                } else {
                    TrackingSession.stopTracking(true);
                }

                String launchWay = PreferenceUtil.getLocalInstance().getString("app_launch_way", "launch_swipe");
                if (isFeedAppForeground && !TextUtils.equals(pkgToLeave, "com.miui.home")) {
                    TrackingSession.startTracking(launchWay);
                }

                if (isMiuiHomeForeground && !TextUtils.equals(pkgToLeave, "com.qxr.feed")) {
                    TrackingSession.startTracking(launchWay);
                }
            } else if (TextUtils.equals("com.qxr.feed", pkgToLeave)) {
                TrackingSession.stopTracking(false);
            }
        }, 800);
    }
}
