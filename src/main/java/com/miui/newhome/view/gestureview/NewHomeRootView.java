/*
 * Hosts the feed content inside a launcher-provided themed context. Construction registers app
 * lifecycle callbacks, a feed-style settings observer and broadcast receivers, and may load
 * content at once. Content is inflated on the main thread from a layout chosen by the stored feed
 * style, then driven only through reflective calls by method name (changeState, onResume, onPause,
 * onTransProgress and others), so the child must declare those methods. A failed load, or one that
 * yields an unexpected view class, sets needRestart, which blocks the swap and later prompts a
 * restart on SHOW. Style changes, LOAD_CONTENT broadcasts and night-mode switches all rebuild
 * through destroyContentView followed by loadContentView.
 */
package com.miui.newhome.view.gestureview;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miui.home.feed.HomeApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.MiuixActivityDelegate;
import com.miui.newhome.HomeActivityLifecycleCallbacks;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.CompatUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ReflectUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.NewHomeFrameLayout;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.k;

/**
 * Container that swaps one content child in and out and forwards launcher callbacks to it.
 */
public class NewHomeRootView extends NewHomeFrameLayout implements LauncherHomeInterface {
    public static final String TAG = "NewHomeRootView";

    private Application.ActivityLifecycleCallbacks mActivityLifeCycleCallbacks = new HomeActivityLifecycleCallbacks();

    private ThemedHostContext mContext;
    /**
     * 首页状态，进场需要把状态传递给内容
     */
    private static NewHomeState mState = NewHomeState.HIDE;

    private View mRootContentView;

    private int mUserLevel=0;
    /**
     * Set by any failed or mismatched load and never cleared here. While it is true, later loads
     * skip adding their view and onBackPressed stops forwarding.
     */
    private boolean needRestart = false;
    /**
     * Set by onDestroy; a load that finishes afterwards on the main thread releases its new view
     * at once.
     */
    private boolean isDestoryed = false;
    private boolean isNightMode = false;
    /**
     * Guards loadContentNormal so the first call loads and later calls load only under its extra
     * condition.
     */
    private boolean mContentLoaded = false;

    /**
     * Each change to the observed feed-style setting tears down and reloads the content, so the
     * layout follows the new style. The Handler binds to the looper of the thread that builds this
     * view.
     */
    private ContentObserver mFeedStyleObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            destroyContentView();
            loadContentView(mContext);

            LogUtil.d(TAG,"selfChange=" + selfChange);
            LogUtil.d(TAG,"feed_style=" + Settings.getHomeFeedStyle());
        }
    };
    private NewHomeViewPresenter mPresenter;

    public NewHomeRootView(Context context) {
        this(context, null);
    }

    public NewHomeRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Requires a ThemedHostContext because init casts to it and the receivers register on it.
     * Night mode and a copy of the configuration are captured before anything else so
     * onConfigurationChanged can diff against them.
     */
    public NewHomeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(context instanceof ThemedHostContext)) {
            throw new miuix.reflect.IllegalArgumentException("illegal context");
        }
        LogUtil.v("Launch", TAG, "NewHomeView() called with: context = [" + context + "]");

        Resources resources = getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            isNightMode = isNightMode(configuration);
            mConfiguration = new Configuration(configuration);
        }
        mPresenter = new NewHomeViewPresenter();
        init(context);
        registerContentObserver(context);
        registerStateChangeReceiver();
    }

    /**
     * Only a stored user level of 1 loads content during construction; otherwise the first load
     * waits for changeState(SHOW).
     */
    private void init(Context context) {
        HomeApplication.init(context);
        Application application = ApplicationUtil.getApplication();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(mActivityLifeCycleCallbacks);
        }
        mContext = (ThemedHostContext) context;
        if (context instanceof MiuixActivityDelegate) {
            mState = NewHomeState.SHOW;
        }
        // The preference is read only once the application object exists; otherwise the user level
        // stays 0 and nothing loads here.
        if (ApplicationUtil.getApplication() != null) {
            mUserLevel = PreferenceUtil.getLocalInstance().getInt("com.miui.newhome.USER_LEVEL", 0);
        }
        if (mUserLevel == 1) {
            loadContentNormal();
        }
    }

    /**
     * Synchronized because the constructor calls it and so does changeState's background runnable.
     * Since && binds tighter than ||, the first call always loads; later calls load again only
     * outside the main process when consent was given from an activity.
     */
    private synchronized void loadContentNormal() {
        if (!mContentLoaded || !AppUtil.isMainProcess() && Settings.isCTAAgreedFromActivity()) {
            mContentLoaded = true;
            loadContentView(mContext);
        }
    }

    /**
     * 在主线程加载与当前信息流样式对应的内容布局
     */
    public void loadContentView(Context context) {
        LogUtil.v("Launch", TAG, "loadContentView() called with: context = [" + context + "]");
        // Inflation and the view swap both run on the main thread, because callers such as
        // changeState's background runnable may run elsewhere.
        Runnable run = () -> {
            View v=null;
            try {
                checkLauncherType(context);
                Long now_t = System.currentTimeMillis();
                PackageInfo p = mContext.getPackageManager().getPackageInfo("com.qxr.feed", 0);
                // Inflation goes ahead only when the host is not an Activity, or when the
                // installed package reports exactly the version code and name checked here; any
                // other case marks a restart.
                if ((!(getContext() instanceof Activity) || 10907 == p.versionCode && "5.8.02.1507".equals(p.versionName))) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    final int feedStyle = AppUtil.getFeedStyleFromSettings();
                    recordStyleState(feedStyle);
                    // Example: style 3 inflates the entertainment video layout and expects that
                    // class. Style 5 loads the basic-mode layout with no class check, and every
                    // value other than 3, 5 and 6 uses the default layout.
                    switch (feedStyle) {
                        case 6:
                            v = inflater.inflate(R.layout.new_home_entertain_ks_feed_view_content_view, null);
                            // A class-name mismatch means the layout inflated to a different
                            // class; the view is then not attached and a restart is flagged.
                            if (!"com.miui.entertain.videofeed.view.EntertainKsFeedView".equals(v.getClass().getName())) {
                                needRestart = true;
                                LogUtil.e(TAG, "need restart reason : load view not a new home view :" + v.getClass());
                                LogUtil.e(TAG, "layout id is :722338715");

                            }
                            break;
                        case 5:
                            v = inflater.inflate(R.layout.new_home_view_basic_mode_new, null);
                            break;
                        case 3:
                            v = inflater.inflate(R.layout.new_home_entertain_video_feed_view_content_view, null);
                            if (!"com.miui.entertain.videofeed.view.EntertainVideoFeedView".equals(v.getClass().getName())) {
                                needRestart = true;
                                LogUtil.e(TAG, "need restart reason : load view not a new home view :" + v.getClass());
                                LogUtil.e(TAG, "layout id is :722338716");

                            }
                            break;
                        case 0:
                        default:
                            v = inflater.inflate(R.layout.new_home_view_content_new, null);
                            if (!"com.miui.newhome.view.gestureview.NewHomeInnerView".equals(v.getClass().getName())) {
                                needRestart = true;
                                LogUtil.e(TAG, "need restart reason : load view not a new home view :" + v.getClass());
                                LogUtil.e(TAG, "layout id is :722338719");

                            }
                            break;
                    }
                    LogUtil.d(TAG, "load view " + feedStyle + ", cost: " + (System.currentTimeMillis() - now_t));
                } else {
                    needRestart = true;
                    LogUtil.e(TAG, "need restart reason : new version found");
                }
            } catch (Exception e) {
                needRestart = true;
                LogUtil.e(TAG, "need restart reason " + e.getMessage(), e);
            }
            // The old child is removed only on success, so a failed load leaves the previously
            // attached view in the hierarchy.
            if (!needRestart) {
                removeAllViews();
                mRootContentView = v;
                addView(mRootContentView, -1, -1);
                try {
                    // The new child missed earlier callbacks, so the current state and the last
                    // transition progress are replayed into it. changeState here also re-runs the
                    // SHOW side effects.
                    changeState(mState);
                    ReflectUtil.callObjectMethod(mRootContentView, "onTransProgress",
                            new Class[]{float.class}, mTransProgress);
                } catch (Exception e) {
                    LogUtil.e(TAG,"error reason ",e);
                }
                if (isDestoryed) { //如果启动器已经destroy，释放一下层级结构
                    onDestroy();
                }
            }
        };
        ThreadDispatcher.getInstance().postToMainThread(run);
    }

    /**
     * Only style 3 is persisted, on a background thread, as the recently used entertainment mode.
     */
    private void recordStyleState(int feedStyle) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (feedStyle == 3) {
                PreferenceUtil.getLocalInstance().setInt("key_entertain_mode_used_recently", feedStyle);
            }
        });
    }

    public static NewHomeState getNewHomeState() {
        return mState;
    }

    int count = 0;

    /**
     * 记录首页状态，并以整数形式转发给内容视图
     */
    @Override
    public void changeState(NewHomeState state) {
        LogUtil.v("Launch", TAG, "changeState() called with: state = [" + state + "], mContentView = " + mRootContentView);
        mState = state;
        if (mState == NewHomeState.SHOW) {
            checkNeedRestart();
            ThreadDispatcher.getInstance().runInBackground(() -> {
                checkLauncherType(mContext);
                loadContentNormal();
                checkPrivacyUpdate();
            });
        }
        if (mRootContentView != null) {
            try {
                int realState = 0;
                switch (mState) {
                    case SHOW:
                        // The market update check runs only when a child exists and the state is
                        // SHOW.
                        checkMarketUpdate();
                        realState = 1;
                        break;
                    case HIDE:
                        realState = 2;
                        break;
                    case SCROLL_TO_SHOW:
                        realState = 3;
                        break;
                    case SCROLL_TO_HIDE:
                        realState = 4;

                    default:
                        break;
                }
                ReflectUtil.callObjectMethod(mRootContentView,
                        "changeState", new Class[]{int.class}, realState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The compat dialog step always runs. The remote privacy call is skipped in basic mode or
     * without consent, and is throttled to one per 5 seconds; for example, a last call at 10000 ms
     * and now 13000 ms gives 3000, so it is skipped.
     */
    private void checkPrivacyUpdate() {
        CompatUtil.compatPrivacyUpdateDialog();
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        if (Settings.isCTAAgreed()) {
            if (Math.abs(mLastCheckTimestamp - System.currentTimeMillis()) > 5000L) {
                RemoteCallHelper.getInstance().callPrivacyUpdate(mContext, false);
                mLastCheckTimestamp = System.currentTimeMillis();
            }
        }
    }

    /**
     * At most one background upgrade query per hour. sLastUpgradeMills starts at 0, so the first
     * SHOW always queries because now minus 0 exceeds 3,600,000.
     */
    private void checkMarketUpdate() {
        if (Settings.isCTAAgreed() && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            if (System.currentTimeMillis() - sLastUpgradeMills > ONE_HOUR_MILS) {
                ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        sLastUpgradeMills = System.currentTimeMillis();
                        mPresenter.getUpgradeVersion(getContext());
                    }
                });
            }
        }
    }

    /**
     * Asks the child to release itself and drops the reference, but leaves it in the hierarchy;
     * the next successful load removes it with removeAllViews.
     */
    private void destroyContentView() {
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "onDestroy", new Class[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRootContentView = null;
        }
    }

    /**
     * Type 2 when the context is the activity delegate, 1 otherwise. The value is written to
     * Settings only when it differs from the stored one.
     */
    private void checkLauncherType(Context context) {
        if (context instanceof MiuixActivityDelegate) {
            mLauncherType = 2;
        } else {
            mLauncherType = 1;
        }
        LogUtil.v("Launch", TAG, "checkLauncherType() called, launcher type = " + mLauncherType);
        if (mLauncherType != Settings.getLauncherType()) {
            Settings.setLauncherType(mLauncherType);
        }
    }

    /**
     * Shown on every SHOW while a restart is pending. Confirming restarts the home process, and
     * cancelling reapplies the host theme. Any exception from showing the dialog is swallowed.
     */
    private void checkNeedRestart() {
        if (needRestart) {
            k.b builder = new k.b(getContext());
            builder.b("检测到新版本");
            builder.a("检测到内容中心已有新版本，需要重启加载新版本，是否重启？");
            builder.a("立即重启", (dialog, which) -> {
                dialog.dismiss();
                HomeApplication.restartHomeProgress(mContext);
            });
            builder.c("稍后再说", (dialog, which) -> dialog.cancel());
            builder.a((DialogInterface.OnCancelListener) dialog -> {
                Context context = getContext();
                if (context instanceof ThemedHostContext) {
                    ((ThemedHostContext) context).applyTheme();
                }
            });
            try {
                builder.a().show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Does not call super, so neither this view nor its children save state; content is always
     * rebuilt fresh.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // 不保存子视图状态
    }

    @Override
    public void setFeedActionListener(FeedActionListener listener) {
        // skip implement
    }


    /**
     * 3,600,000 ms, the minimum gap between upgrade queries.
     */
    private static final long ONE_HOUR_MILS = 1 * 60 * 60 * 1000L;

    @Override
    public void performAppToHome(boolean fromLaunch) {
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "performAppToHome",
                        new Class[]{boolean.class}, fromLaunch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-instance time of the last scheduled upgrade query, written inside the background
     * runnable.
     */
    private long sLastUpgradeMills;

    /**
     * Forwarded only when a child exists and no restart is pending. Any reflection failure,
     * including a null result that cannot unbox, returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (mRootContentView != null && !needRestart) {
            try {
                return (boolean) ReflectUtil.callObjectMethod(mRootContentView, "onBackPressed", new Class[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Consumes only MENU key-down: with consent it opens settings, and without consent it still
     * returns true. Other events return false without calling super, so children never get key
     * events through this view.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN) {
            if (Settings.isCTAAgreed()) {
                try {
                    startSettingActivity();
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception" ,e);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void startSettingActivity() {
        Intent intent = new Intent("miui.newhome.action.SETTING");
        AppUtil.startActivity(getContext(), intent);
    }

    private long mLastCheckTimestamp;

    private void checkStateChangeReceiver(NewHomeState state) {
        if (state == NewHomeState.SHOW) {
            registerStateChangeReceiver();
        } else if (state == NewHomeState.HIDE) {
            unregisterStateChangeReceiver();
        }
    }


    private BroadcastReceiver mStateChangeReceiver;

    /**
     * Reuses one receiver instance and registers it once for each of the four actions.
     */
    private void registerStateChangeReceiver() {
        if (mStateChangeReceiver == null) {
            mStateChangeReceiver = new StateChangeReceiver(this, mContext);
        }
        mContext.registerReceiver(mStateChangeReceiver, new IntentFilter("com.qxr.feed.action.CHANGE_STATE_HIDE"));
        mContext.registerReceiver(mStateChangeReceiver, new IntentFilter("com.qxr.feed.action.CHANGE_MODE"));
        mContext.registerReceiver(mStateChangeReceiver, new IntentFilter("com.qxr.feed.action.LOAD_CONTENT"));
        mContext.registerReceiver(mStateChangeReceiver, new IntentFilter("com.qxr.feed.action.CHANGE_STATE_HIDE_IMMEDIATELY"));
    }

    /**
     * A single unregister removes all four registrations because they share the receiver.
     */
    private void unregisterStateChangeReceiver() {
        if (mStateChangeReceiver != null) {
            mContext.unregisterReceiver(mStateChangeReceiver);
            mStateChangeReceiver = null;
        }
    }

    /**
     * Static and holding the view weakly, so a live registration does not keep the view reachable.
     * The context is held strongly for the theme calls and rebroadcast.
     */
    private static class StateChangeReceiver extends BroadcastReceiver {
        private final Context mContext;
        private WeakReference<NewHomeRootView> mNewHomeRootViewWeakReference;

        public StateChangeReceiver(NewHomeRootView newHomeRootView, Context context) {
            super();
            mNewHomeRootViewWeakReference = new WeakReference<>(newHomeRootView);
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive: intent = " + intent + ", mContext = " + mContext);
            if ("com.qxr.feed.action.CHANGE_STATE_HIDE".equals(intent.getAction())) {
                if (mContext instanceof ThemedHostContext) {
                    ((ThemedHostContext)mContext).applyTheme();
                }
            } else if ("com.qxr.feed.action.CHANGE_MODE".equals(intent.getAction())) {
                NewHomeRootView newHomeRootView = mNewHomeRootViewWeakReference.get();
                if (newHomeRootView == null) {
                    LogUtil.w(TAG, "onReceive: root view is null");
                    return;
                }
                // A missing extra reads as style 0. A different style is stored through Settings;
                // the current style instead broadcasts a request to show the consent dialog.
                int feedStyle = intent.getIntExtra("mode", 0);
                if (feedStyle != Settings.getHomeFeedStyle()) {
                    Settings.setHomeFeedStyle(feedStyle);
                } else {
                    //仍是当前模式
                    mContext.sendBroadcast(new Intent("com.qxr.feed.action.SHOW_CTA_DIALOG"));
                }
            } else if ("com.qxr.feed.action.LOAD_CONTENT".equals(intent.getAction())) {
                NewHomeRootView newHomeRootView = mNewHomeRootViewWeakReference.get();
                if (newHomeRootView == null) {
                    LogUtil.w(TAG, "onReceive: root view is null");
                    return;
                }
                // Uses the same rebuild path as the feed-style observer.
                newHomeRootView.destroyContentView();
                newHomeRootView.loadContentView(newHomeRootView.mContext);
            } else if ("com.qxr.feed.action.CHANGE_STATE_HIDE_IMMEDIATELY".equals(intent.getAction())) {
                if (mContext instanceof ThemedHostContext) {
                    ((ThemedHostContext)mContext).setLightStatusBar(false);
                }
            }
        }
    }

    private int mLauncherType;

    @Override
    public void onPause() {
        LogUtil.v("Launch", TAG, "onPause() called");
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "onPause", new Class[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-syncs the launcher type on every resume before forwarding to the child.
     */
    @Override
    public void onResume() {
        LogUtil.v("Launch", TAG, "onResume() called");
        checkLauncherType(mContext);
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "onResume", new Class[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.v("Launch", TAG, "onNewIntent() called");
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "onNewIntent", new Class[]{Intent.class}, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the view destroyed first, so a main-thread load still in flight also releases its
     * view. It then undoes each registration made in the constructor.
     */
    @Override
    public void onDestroy() {
        LogUtil.v("Launch", TAG, "onDestroy() called");
        isDestoryed = true;
        destroyContentView();
        Application application = ApplicationUtil.getApplication();
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(mActivityLifeCycleCallbacks);
        }
        unRegisterContentObserver(getContext());
        unregisterStateChangeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.v("Launch", TAG, "onDetachedFromWindow() called");
    }


    /**
     * Errors while unregistering are logged and ignored.
     */
    private void unRegisterContentObserver(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (mFeedStyleObserver != null) {
                context.getContentResolver().unregisterContentObserver(mFeedStyleObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observes the secure setting whose key formatKey builds from the preference prefix and the
     * feed-style key, including descendant URIs.
     */
    private void registerContentObserver(Context context) {
        if (context == null) {
            return;
        }
        context.getContentResolver().
                registerContentObserver(android.provider.Settings.Secure.getUriFor(ApplicationUtil.formatKey("com.miui.newhome.preferences.%s", "key_home_feed_style")), true, mFeedStyleObserver);
    }

    private Configuration mConfiguration;

    /**
     * A night-mode toggle rebuilds the content, then reselects the previous bottom tab index and
     * top tab id, which default to 0 and recommend. loadContentView only posts, so
     * mRootContentView is still null at switchTab, and switchTab waits for the child to be added.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean currentNightMode = isNightMode;
        boolean localNightMode = isNightMode(newConfig);
        if (currentNightMode != localNightMode) {
            isNightMode = !isNightMode;
            int tabIndex = 0;
            String tabId = "recommend";
            //注释：夜晚模式切换
            if (mRootContentView instanceof NewHomeInnerView) {
                tabIndex = ((NewHomeInnerView) mRootContentView).getmCurrentBottomTab();
                tabId = ((NewHomeInnerView) mRootContentView).getCurrentTopTabId();
            }
            destroyContentView();
            loadContentView(mContext);
            switchTab(AppUtil.createToTopTabIntent(tabIndex, tabId, ""));
        }
        if (mConfiguration != null) {
            // updateFrom applies the new values to the stored copy and returns a bitmask of
            // changed fields; only a screen-size change reloads display info.
            int diff = mConfiguration.updateFrom(newConfig);
            if ((diff & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
                DisplayUtil.loadScreenInfo();
            }
        }
    }

    private boolean isNightMode(Configuration newConfig) {
        int currentNightMode = newConfig.uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Times each layout pass and counts passes for logging.
        Long now_t = System.currentTimeMillis();
        super.onLayout(changed, l, t, r, b);
        long cost = System.currentTimeMillis() - now_t;
        LogUtil.d(TAG, "onLayout count" + count + "cost :" + cost);
        count++;
    }

    /**
     * Forces EXACTLY with the offered sizes, so this container always takes the full space
     * whatever its own layout params. Under UNSPECIFIED the offered size may be 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Long now_t = System.currentTimeMillis();
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        LogUtil.d(TAG, "onMeasure " + (System.currentTimeMillis() - now_t));
    }

    /**
     * The last progress value, replayed into each newly loaded child.
     */
    private float mTransProgress = 0;

    @Override
    public void onTransProgress(float progress) {
        mTransProgress = progress;
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "onTransProgress",
                        new Class[]{float.class}, progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no child yet, installs a one-shot hierarchy listener that forwards the intent to the
     * first NewHomeInnerView added and then clears itself. It replaces any other hierarchy
     * listener, and children of other classes are only logged.
     */
    public void switchTab(Intent intent) {
        if (mRootContentView == null) {
            setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    LogUtil.i(TAG, "onChildViewAdded " + child.getClass().getSimpleName());
                    if (child instanceof NewHomeInnerView) {
                        ((NewHomeInnerView) child).switchTab(intent);
                        setOnHierarchyChangeListener(null);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    LogUtil.i(TAG, "onChildViewRemoved " + child.getClass().getSimpleName());
                }
            });
        } else if (mRootContentView instanceof NewHomeInnerView) {
            ((NewHomeInnerView) mRootContentView).switchTab(intent);
        }
    }

    /**
     * While hidden in multi-window mode it returns true without asking the child. Otherwise it
     * delegates to a child that implements the interface, and returns false if there is none.
     */
    @Override
    public boolean shouldContainerScroll(MotionEvent event) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            //多窗口（挤压情况）下不拦截
            if (mState == NewHomeState.HIDE && activity != null && activity.isInMultiWindowMode()) {
                return true;
            }
        }
        if (mRootContentView instanceof LauncherHomeInterface) {
            return ((LauncherHomeInterface) mRootContentView).shouldContainerScroll(event);
        }
        return false;
    }

    /**
     * The listener is not stored, so a child loaded later does not receive it.
     */
    @Override
    public void setNotificationListener(INotificationListener notificationListener) {
        if (mRootContentView != null) {
            try {
                ReflectUtil.callObjectMethod(mRootContentView, "setNotificationListener",
                        new Class[]{INotificationListener.class}, notificationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
