/*
 * Hosts a feed home screen that is swiped in and out over a launcher-style host and keeps its
 * header, bottom tab bar, fragments and tracking in step with that movement. Child views are
 * looked up in onFinishInflate, receivers and listeners are registered on attach, and destroy
 * (reached from detach or onDestroy) undoes them once. The static mState holds the visibility
 * state; changeState updates it, notifies each ActionListener, runs the per-state work in
 * onStateChange and posts the tracking. Bottom tabs switch fragments through TabFragmentManager,
 * with a CTA fragment shown in their place until the user agrees. A pre-draw listener turns the
 * app bar's scroll offset into a collapse fraction that drives header alpha, the scrolling search
 * hints and the status bar mode.
 */
package com.miui.newhome.view.gestureview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.ConfigManager;
import com.miui.home.feed.model.NewHomeActivitiesManager;
import com.miui.home.feed.model.NewHomeSearchHintManager;
import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.questionnaire.QuestionnaireModel;
import com.miui.home.feed.ui.TabFragmentManager;
import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.home.feed.ui.fragment.main.CTAFragment;
import com.miui.home.feed.ui.fragment.main.HotMultiTabFragment;
import com.miui.home.feed.ui.fragment.main.LiteMainMultiTabFragment;
import com.miui.home.feed.ui.fragment.main.MainMultiTabFragment;
import com.miui.home.feed.ui.fragment.mine.MineFragment;
import com.miui.home.feed.ui.fragment.video.LiteVideoMultiTabFragment;
import com.miui.home.feed.ui.fragment.video.VideoMultiTabFragment;
import com.miui.home.feed.ui.listcomponets.HeaderItemBgDrawable;
import com.miui.home.feed.ui.listcomponets.vertical.VerticalOperationCacheManger;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.ad.FloatingAdManager;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.base.PresenterView;
import com.miui.newhome.base.AppStateListener;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.config.Constants;
import com.miui.newhome.config.ConfigSwitch;
import com.miui.newhome.live.TTLiveHelper;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.receiver.HomeGestureObserver;
import com.miui.newhome.receiver.AppLifecycleDispatcher;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.TrackingSession;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.AppStartManager;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.DeviceInfoUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MiUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.NewsStatusUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.TopBackgroundHelper;
import com.miui.newhome.util.VideoProgressManager;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.WhiteListUtils;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.util.wallpaper.WallpaperColorModeUtil;
import com.miui.newhome.view.FloatingImageLayout;
import com.miui.newhome.view.HomeFeedRelativeLayout;
import com.miui.newhome.view.LastReadToast;
import com.miui.newhome.view.TabLinearLayout;
import com.miui.newhome.view.activities.ActivityModel;
import com.miui.newhome.view.appbarlayout.AppBarLayout;
import com.miui.newhome.view.appbarlayout.CoordinatorFrameLayout;
import com.miui.newhome.view.appbarlayout.MultiNestScrollChildNHBehavior;
import com.miui.newhome.view.appbarlayout.NHCoordinatorLayout;
import com.miui.newhome.view.dialog.SlideUpGuideDialog;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.TopTextCache;
import com.galterex.pro.feed.HotTabResponseCache;
import com.galterex.pro.receiver.HomePushManager;
import com.galterex.pro.receiver.ScreenStateManager;
import com.galterex.pro.httpdns.HttpDnsConfig;
import com.galterex.pro.feed5.FeedExposeManager;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * miui新首页需要的view
 */
public class NewHomeInnerView extends HomeFeedRelativeLayout implements NHCoordinatorLayout.IOnNestedPreScrollListener, AppStateListener, ScreenStateManager.ScreenListener, LauncherHomeInterface {
    /**
     * Intent action handled by WallpaperBroadcastReceiver; initReceiverAndListener registers it
     * and destroy unregisters it.
     */
    private static final String ACTION_WALLPAPER_CHANGED = "android.intent.action.WALLPAPER_CHANGED";
    /**
     * Bottom tab indices. initTabFragments registers fragment classes only for 0, 1, 3 and 4, so
     * INDEX_BOOK_TAB and INDEX_NOVEL_TAB have no fragment class registered here.
     */
    public static final int INDEX_BOOK_TAB = 2;
    public static final int INDEX_HOT_TAB = 3;
    public static final int INDEX_MAIN_PAGE = 0;
    public static final int INDEX_MINE = 4;
    public static final int INDEX_NOVEL_TAB = 5;
    public static final int INDEX_VIDEO = 1;
    private static final String TAG = "NewHomeInnerView";

    /**
     * Values returned by Settings.getScrollMode(). TOP and ALL let the app bar collapse
     * (isScrollTop), BOTTOM and ALL let the bottom tab bar slide away (mIsScrollBottom), and NO
     * allows neither, so getBottomTabShowHeight returns 0 for it.
     */
    public static final int MODE_SCROLL_ALL = 2;
    public static final int MODE_SCROLL_BOTTOM = 1;
    public static final int MODE_SCROLL_NO = 3;
    public static final int MODE_SCROLL_TOP = 0;
    /**
     * Set in init to the most recently built view, so getInstance returns it without keeping it
     * alive once the host drops it.
     */
    private static WeakReference<NewHomeInnerView> sNewHomeViewReference;
    /**
     * Static, so every instance shares it. It starts as HIDE and only changeState(NewHomeState)
     * writes it.
     */
    public static NewHomeState mState = NewHomeState.HIDE;
    /**
     * Raw int last passed to changeState(int); the starting value 2 maps to HIDE, matching
     * mState's default.
     */
    public static int sStateIndex = 2;
    /**
     * Holds the app bar's own background while notifyStatusBar has replaced it with a solid colour
     * at full collapse. A non-null value means the swap is in effect and still has to be undone.
     */
    private Drawable appBarDrawable;
    public boolean isAlreadyAppOpen;
    private boolean isTopShowBackground;
    /**
     * Saved in destroy, and written to file and cleared by Cleaner 30 s after the view is hidden.
     */
    private FeedCacheManager mFeedCacheManager = new FeedCacheManager();
    /**
     * Runs the whitelist check again on each connect event; registered in initReceiverAndListener
     * and removed in destroy.
     */
    private NetworkUtil.NetworkStatusChangeListener mNetWorkWatcher = networkInfo -> {
        if (networkInfo.isConnected()) {
            WhiteListUtils.checkIsInWhiteList();
        }
    };
    private Activity mActivity;
    private AppBarLayout mAppBarLayout;
    /**
     * Created lazily by startAppTimer, and only while the state is SHOW; pauseAppTimer does
     * nothing until then.
     */
    private Timer mAppStartTimer;
    private View mBottomTabContainerFl;
    /**
     * Current translationY of the bottom tab container, clamped by onNestPreScroll to
     * 0..mBottomTabLayoutHeight.
     */
    private float mBottomTabContainerTransHeight;
    private int mBottomTabLayoutHeight;
    private TabLinearLayout mBottomTabLl;
    private ViewGroup mChannelListContainer;
    /**
     * Posted 30 s after HIDE and removed again on SHOW or SCROLL_TO_SHOW, so caches are dropped
     * only if the feed stays away that long.
     */
    private Cleaner mCleaner = new Cleaner(this);
    private CTAFragment mCtaFragment;
    /**
     * Starts at 0, which is INDEX_MAIN_PAGE.
     */
    private int mCurrentBottomTab;
    private FeedActionListener mFeedActionListener;
    private FloatingImageLayout mFloatingImageView;
    private ActivityModel mFloatingImgMadel;
    private CoordinatorFrameLayout mFramelayoutContainer;
    /**
     * Refreshed from BarUtils each time adapterHeaderColorAsync runs; one of the inputs to
     * isShowDarkMode.
     */
    private boolean mHasLightBgForStatusBar;
    /**
     * True while notifyStatusBar has swapped in the solid app bar colour at full collapse. While
     * it is true, a focus gain skips updateTopBackground.
     */
    private boolean mHasScrollToTop;
    private HeaderItemBgDrawable mHeaderBgDrawable;
    private float mHeaderRadius;
    /**
     * destroy is reached from both onDetachedFromWindow and onDestroy; this flag makes the second
     * call return. initReceiverAndListener clears it when the view is attached again.
     */
    private boolean mIsDestroy;
    /**
     * Location is loaded at most once per instance, on the first SHOW.
     */
    private boolean mIsGotLocationInfo;
    /**
     * Set on the first pre-draw with a non-zero height, so the nav bar placeholder is sized once
     * the view has been measured.
     */
    private boolean mIsInitNavBarHolder;
    private boolean mIsLightBg;
    private boolean mIsOnResume;
    private boolean mIsRefreshButtonEnable;
    private boolean mIsScrollBottom;
    private boolean mIsScrollTop;
    /**
     * Weak, so dismissAttachment can close the toast if it still exists without keeping it alive.
     */
    private WeakReference<LastReadToast> mLastReadToastWeakReference;
    private View mMaskView;
    private NHCoordinatorLayout mNHCoordinatorLayout;
    private View mNavBarPlaceHolder;
    private long mOperationHideTime;
    private View mRefreshButton;
    /**
     * Height of the top layout, refreshed on every pre-draw and used there as the divisor for the
     * collapse fraction.
     */
    private float mScrollRange;
    private Runnable mSetPullDownRunnable;
    /**
     * Taken from the "source" extra in showLocation and written into the SHOW event by
     * trackNewHomeEvent, which then clears it so it is used once.
     */
    private String mSourcePackage;
    private int mStatusBarHeight;
    private TabFragmentManager mTabFragmentManager;
    private View mToolbar;
    private TopLayout mTopLayout;
    /**
     * Set from outside through setUpdateTopBackground and consumed on the next SHOW, which calls
     * updateTopBackground.
     */
    private boolean mUpdateTopBackground;
    private WallpaperBroadcastReceiver mWallpaperBroadcastReceiver;
    /**
     * Last value applied by setDarkMode.
     */
    public boolean sIsStatusBarShowDarkMode;
    /**
     * Captured in onNewIntent while the feed is shown. The next SHOW turns it into a LastReadToast
     * and clears it; showHidFeed also clears it.
     */
    private HomeBaseModel savedLastReadData;
    private NewHomeViewBroadcastReciver mNewHomeViewBroadcastReciver = new NewHomeViewBroadcastReciver();
    private MemoryCallbacks mMemoryCallbacks = new MemoryCallbacks();
    /**
     * Set by onBackPressed when nothing consumed the back press and no CTA is shown; passed on
     * with every notifyFeedShowState call.
     */
    private boolean mRefreshOnShow = false;
    /**
     * -1 matches no mode, so the first setAppBarScroll always applies the current setting.
     */
    private int mLastScrollMode = -1;
    /**
     * Uptime of the latest trackFeedAppOpen call; trackFeedAppDuration measures from it.
     */
    private long mLastAppOpenMills = 0L;
    /**
     * While true, the notification count is fetched on SHOW; once false it is fetched on each
     * focus gain instead.
     */
    private boolean isFirstSlideUp = true;
    /**
     * Label passed to refresh listeners. Code that clicks the button itself sets it first, and the
     * click handler resets it to "button_refresh" after each handled click.
     */
    private String oneTrackRefreshType = "button_refresh";
    /**
     * -1 never equals a real fraction, so the first pre-draw always applies an offset.
     */
    private float mPercent = -1;
    /**
     * Computes the app bar's collapse fraction on each frame. Example: top layout 140 px tall and
     * app bar top at -70 gives 70 / 140 = 0.5. The work runs only when the fraction differs from
     * mPercent, and returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = () -> {
        if (getHeight() > 0) {
            // The placeholder needs measured sizes, so its setup waits for the first pre-draw with
            // a non-zero height.
            if (!mIsInitNavBarHolder) {
                mIsInitNavBarHolder = true;
                setupNavBarPlaceHolder();
            }
            mScrollRange = mTopLayout.getHeight();
            int abs = mAppBarLayout.getTop();
            // Before the top layout is measured its height is 0; skipping this case avoids
            // dividing by zero.
            if (mScrollRange != 0) {
                float offset = Math.abs(abs) / mScrollRange;
                if (Float.compare(mPercent, offset) != 0) {
                    setTopOffsetPercent(offset);
                    notifyStatusBar(offset);
                }
            }
        }
        return true;
    };
    /**
     * Called in registration order. addActionListener rejects duplicates, and for onBackPressed
     * the first listener that returns true stops the loop.
     */
    private List<ActionListener> mActionListeners = new ArrayList<>();
    /**
     * Posted 3 s after HIDE by handleCacheToDb and removed on SHOW and in destroy, so exposure
     * data is synced only when the feed stays hidden.
     */
    private Runnable saveFeedExposeToDb = () -> FeedExposeManager.getInstance(getContext()).syncToDatabase();

    /**
     * 判断DNS请求结果/状态的定时器
     */
    Runnable mCheckDnsConfigRequestRunnable = new Runnable() {
        // Posted on each SHOW after HttpDnsConfig.dnsCheckDelay, with the pending flag cleared
        // just before. If the flag is still false when it runs, HttpDNS is turned off and the
        // choice is saved, and init reads it back on the next construction.
        @Override
        public void run() {
            if (!HttpDnsConfig.dnsRequestPending) {
                HttpDnsConfig.useHttpDns = false;
                PreferenceUtil.getLocalInstance().setBoolean("key_is_use_http_dns", HttpDnsConfig.useHttpDns);
            }
        }
    };
    /**
     * True at start and after a wallpaper change; updateHeaderColorMode clears it, so the
     * wallpaper is sampled only when it may have changed.
     */
    private boolean needAdapterHeadColor = true;
    /**
     * True while the CTA fragment is in place. It blocks search hints, activity requests and the
     * floating image, and stops search scrolling.
     */
    public boolean mIsShowCTA = false;
    /**
     * Bottom margin given to the coordinator layout when the bottom tab bar does not slide away,
     * so content ends above the bar.
     */
    private int mBottomTabHeight = 0;

    /**
     * Example: mode 0 or 2 returns true, mode 1 or 3 returns false.
     */
    public static boolean isScrollTop(int scrollMode) {
        return scrollMode == MODE_SCROLL_TOP || scrollMode == MODE_SCROLL_ALL;
    }

    /**
     * Each constructor ends in init. Child views only exist once onFinishInflate has run.
     */
    public NewHomeInnerView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 调整AppBarLayout高度及对应的背景图高度，若服务器控制显示背景，头部流式布局会通过margin实现上移，以达到不同区域可上下滚动
     */
    private void adjustAppBarHeight() {
        //调整 TopSearchLayout 高度
        adjustSearchLayoutHeight();
        //调整 AppBarLayout 高度
        adjustAppBarLayoutHeight();
        //调整 CoordinatorFrameLayout margin
        adjustFrameLayoutMargin();
    }

    /**
     * Reads the top layout height, so adjustSearchLayoutHeight must run first. The normal height
     * is toolbar (status bar height, see setupToolBar) plus top layout; with a server background a
     * fixed dimension replaces it. Layout params are set only on change to avoid a needless
     * relayout.
     */
    private void adjustAppBarLayoutHeight() {
        // AppBarLayout 的高度包括：TopSearchLayout 高度 + ToolBar 高度
        ViewGroup.LayoutParams params = mAppBarLayout.getLayoutParams();
        int finalHeight = mToolbar.getLayoutParams().height + mTopLayout.getLayoutParams().height;
        if (TopBackgroundHelper.getInstance().isTopShowServerBackground()) {
            finalHeight = getResources().getDimensionPixelSize(R.dimen.app_bar_layout_height);
        }
        if (params.height != finalHeight) {
            params.height = finalHeight;
            mAppBarLayout.setLayoutParams(params);
        }
        LogUtil.v("Background", TAG, "adjustAppBarHeight: " + "height = " + params.height + ", width = " + params.width);
    }

    /**
     * Runs after the app bar height is set because it reads it. With a server background the
     * margin is the sum minus that height. Example: toolbar 80 + top 140 = 220 against a fixed
     * height of 300 gives -80, pulling the content container up under the header; otherwise it is
     * 0.
     */
    private void adjustFrameLayoutMargin() {
        int margin = 0;
        if (TopBackgroundHelper.getInstance().isTopShowServerBackground()) {
            int appBarHeight = mAppBarLayout.getLayoutParams().height;
            margin = mToolbar.getLayoutParams().height + mTopLayout.getLayoutParams().height - appBarHeight;
        }
        LogUtil.v("Background", TAG, "adjustFrameLayoutMargin: " + "margin = " + margin);
        NHCoordinatorLayout.LayoutParams layoutParams = (NHCoordinatorLayout.LayoutParams) mFramelayoutContainer.getLayoutParams();
        if (layoutParams.topMargin != margin) {
            layoutParams.topMargin = margin;
            mFramelayoutContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * The height depends on isTopShowBackground, which updateTopBackground refreshes before
     * calling here. The app bar's scroll range is reset to the same height on every call, even
     * when the params are unchanged.
     */
    private void adjustSearchLayoutHeight() {
        int height;
        if (isTopShowBackground) {
            height = getResources().getDimensionPixelSize(R.dimen.dp_46);
        } else {
            height = getResources().getDimensionPixelSize(R.dimen.dp_47_33);
        }
        // 此处调整顶部tab区域高度（通过改变search layout高度来实现）
        ViewGroup.LayoutParams layoutParams = mTopLayout.getLayoutParams();
        if (layoutParams.height != height) {
            layoutParams.height = height;
            mTopLayout.setLayoutParams(layoutParams);
        }
        mAppBarLayout.setAppBarScrollRange(height);
    }

    /**
     * Progress 0 leaves the bar in place; progress 1 moves it up by the coordinator height less
     * app bar and bottom tab heights. Example: 2000, 300 and 150 give -1550 at 1 and -775 at 0.5.
     * The nav bar placeholder moves by the same amount.
     */
    private void changeBottomTabTransY(float progress) {
        float bottomTransY = (-mNHCoordinatorLayout.getHeight() + mAppBarLayout.getHeight() + getBottomTabHeight()) * progress;
        mBottomTabContainerFl.setTranslationY(bottomTransY);
        if (mNavBarPlaceHolder != null) {
            mNavBarPlaceHolder.setTranslationY(bottomTransY);
        }
    }

    /**
     * Reads the questionnaire JSON stored under "key_question_card_info" and reports it; when
     * nothing is stored, nothing is reported.
     */
    private void checkIsReport() {
        String result = PreferenceUtil.getLocalInstance().getString("key_question_card_info");
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            QuestionnaireModel questionnaireModel = gson.fromJson(result, QuestionnaireModel.class);
            OneTrackEvents.reportQuestionnaireClick(questionnaireModel);
        }
    }

    /**
     * 自动清理缓存。滑走30秒后自动清理
     */
    private void clearCacheIfNeed() {
        // 30 * 1000 ms = 30 s. Showing or scrolling back in within that time removes the post.
        ThreadDispatcher.getInstance().postToMainThread(mCleaner, 30 * 1000);
    }

    /**
     * Undoes initReceiverAndListener and saves caches. The mIsDestroy guard lets it run once per
     * attach even though detach and onDestroy both call it.
     */
    private void destroy() {
        if (mIsDestroy) {
            return;
        }
        mIsDestroy = true;
        LogUtil.v("Launch", TAG, "destroy() called");
        getContext().unregisterReceiver(mNewHomeViewBroadcastReciver);
        getContext().unregisterReceiver(mWallpaperBroadcastReceiver);
        NewsStatusUtil.clearLastReadRecord();
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        mTopLayout.destroy();
        AppLifecycleDispatcher.getInstance().removeListener(this);
        ScreenStateManager.getInstance(getContext()).removeListener(this);
        mTopLayout.stop();
        NetworkUtil.unRegisterNetWorkStatusChangeListener(mNetWorkWatcher);
        HomeGestureObserver.getInstance(getContext()).unregisterObserver();
        // Caches are saved before the tab fragments are removed.
        mFeedCacheManager.saveAllCaches();
        mTabFragmentManager.removeAllFragments();
        getContext().unregisterComponentCallbacks(mMemoryCallbacks);
        // The CTA fragment is removed only while its fragment manager is still alive; otherwise
        // the reference is kept.
        if (mCtaFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null && !fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction().remove(mCtaFragment).commitAllowingStateLoss();
                mCtaFragment = null;
            }
        }
        // Drops a pending exposure sync that an earlier HIDE scheduled.
        ThreadDispatcher.getInstance().removeMainThreadCallbacks(saveFeedExposeToDb);
        TTLiveHelper.unbindTTLiveService();
    }

    private void dismissAttachment() {
        // The weak reference may already be cleared, so a null toast is skipped.
        final LastReadToast attachment = mLastReadToastWeakReference != null ? mLastReadToastWeakReference.get() : null;
        if (attachment != null) {
            attachment.dismissWithAnimation();
        }
    }

    /**
     * Asks the inner fragment shown by the current bottom tab for its preOpenModel. Returns null
     * when the tab fragment is not a MultiTabFragment or its current child is not a PresenterView;
     * the result is handed to LastReadToast.
     */
    private Bundle getBundle() {
        Bundle bundle = null;
        Fragment fragment = getFragment(mCurrentBottomTab);
        if (fragment != null && fragment instanceof MultiTabFragment) {
            Fragment currentFragment = ((MultiTabFragment) fragment).getCurrentFragment();
            if (currentFragment instanceof PresenterView) {
                bundle = ((BaseFeedPresenter.FeedView) currentFragment).preOpenModel();
            }
        }
        return bundle;
    }

    @Nullable
    public static NewHomeInnerView getInstance() {
        return sNewHomeViewReference != null ? sNewHomeViewReference.get() : null;
    }

    public static NewHomeState getNewHomeState() {
        return mState;
    }

    /**
     * The view's context must be a ThemedHostContext; the cast fails for any other context.
     */
    private FragmentManager getSupportFragmentManager() {
        return ((com.miui.newhome.base.ThemedHostContext) getContext()).getFragmentManager();
    }

    /**
     * Resolves the channel to open from an intent. For a push entry whose channel is not in the
     * user's list, it falls back to the default channel of bottom index 0 or 1. Example: push,
     * topTabId not saved, bottomIndex 0 returns the index-0 default's channelType; for other
     * indexes topTabId is kept. A "work" entry adds the channel to the user's list, syncs it
     * remotely and keeps topTabId.
     */
    private String getTopChannelId(Intent intent) {
        String tabSelectEntry = intent.getStringExtra("key_tab_select_entry");
        String topTabId = intent.getStringExtra("topTabId");
        int index = intent.getIntExtra("bottomIndex", -1);
        String localCacheChannelId = topTabId;
        if (TextUtils.equals(tabSelectEntry, "value_tab_select_push")) {
            if (!ChannelHelper.isInMyChannel(topTabId, index)) { // 频道不在我的频道里
                Channel defaultChannel = null;
                if (index == 0) {
                    defaultChannel = ChannelHelper.getDefaultChannel(0);
                } else if (index == 1) {
                    defaultChannel = ChannelHelper.getDefaultChannel(1);
                }
                if (defaultChannel != null) {
                    localCacheChannelId = defaultChannel.channelType;
                }
            }
        } else {
            if (TextUtils.equals(tabSelectEntry, "value_tab_select_work")) {
                if (!ChannelHelper.isInMyChannel(topTabId, index)) {
                    // 频道加到我的频道里，并同步到远端
                    ChannelHelper.add2MyChannel(topTabId, index);
                    ChannelHelper.saveSelectChannelToRemote(ChannelHelper.getLocalCacheChannels(index), index);
                }
            }
        }
        return localCacheChannelId;
    }

    /**
     * Runs from the constructor, before inflation completes, so it only sets up state that needs
     * no child views. mActivity stays null when the context is not an Activity.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        // Each new instance replaces the static reference that getInstance reads.
        sNewHomeViewReference = new WeakReference<>(this);
        AdDownLoadManager.handleContextResumed(mActivity);

        mWallpaperBroadcastReceiver = new WallpaperBroadcastReceiver();
        WhiteListUtils.checkIsInWhiteList();
        NetworkUtil.init();

        mIsRefreshButtonEnable = Settings.isRefreshButtonEnable();

        mHeaderBgDrawable = new HeaderItemBgDrawable(context);
        // setHeaderAlpha and changeTopRadius later change this same drawable's alpha and radius.
        setBackground(mHeaderBgDrawable);

        mBottomTabHeight = getResources().getDimensionPixelSize(R.dimen.dp_40);

        if (context instanceof ThemedHostContext) {
            // Only a ThemedHostContext can supply the host window; otherwise the status bar height
            // stays 0, and so does the toolbar height set from it.
            mStatusBarHeight = BarUtils.getStatusBarHeight(((ThemedHostContext) context).getHostWindow());
        }

        // Restores persisted switches before any request is made. The DNS one may be rewritten by
        // mCheckDnsConfigRequestRunnable.
        ConfigSwitch.enabled = PreferenceUtil.getLocalInstance().getBoolean("key_white_black_model", false);
        HttpDnsConfig.useHttpDns = PreferenceUtil.getLocalInstance().getBoolean("key_is_use_http_dns", false);

        checkIsReport();

        // Immersive top mode is turned off here and again on every configuration change.
        TopBackgroundHelper.getInstance().setTopImmersive(false);
    }

    /**
     * Counterpart of destroy. Clearing mIsDestroy lets a view that is attached again be torn down
     * once more.
     */
    private void initReceiverAndListener() {
        mIsDestroy = false;
        HomePushManager.getInstance(getContext()).register();
        HomeGestureObserver.getInstance(getContext()).registerObserver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qxr.feedaction_last_read_news");
        intentFilter.addAction("action_show_newhomeview");
        intentFilter.addAction("com.qxr.feed.action.SHOW_CTA");
        intentFilter.addAction("com.qxr.feed.action.ACTION_SHOW_PRIVACY_UPDATE");
        NetworkUtil.registerNetWorkStatusChangeListener(mNetWorkWatcher);
        getContext().registerReceiver(mNewHomeViewBroadcastReciver, intentFilter);
        getContext().registerReceiver(mWallpaperBroadcastReceiver, new IntentFilter(ACTION_WALLPAPER_CHANGED));
        // Persists whether the feed is shown, off the main thread.
        ThreadDispatcher.getInstance().runInBackground(() -> PreferenceUtil.getLocalInstance().setBoolean("key_newhome_show", mState == NewHomeState.SHOW));
        // Adds the listener that turns app bar movement into the collapse fraction.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        AppLifecycleDispatcher.getInstance().addListener(this);
        ScreenStateManager.getInstance(getContext()).addListener(this);
        getContext().registerComponentCallbacks(mMemoryCallbacks);
    }

    /**
     * Lite builds use the lite fragment classes for tabs 0 and 1. The indexes given match
     * INDEX_MAIN_PAGE, INDEX_VIDEO, INDEX_HOT_TAB and INDEX_MINE.
     */
    private void initTabFragments() {
        mTabFragmentManager.setFragments(
                new TabFragmentManager.InnerFragmentClass(DeviceInfoUtil.isMiuiLiteVersion() ? LiteMainMultiTabFragment.class : MainMultiTabFragment.class, 0),
                new TabFragmentManager.InnerFragmentClass(DeviceInfoUtil.isMiuiLiteVersion() ? LiteVideoMultiTabFragment.class : VideoMultiTabFragment.class, 1),
                new TabFragmentManager.InnerFragmentClass(HotMultiTabFragment.class, 3),
                new TabFragmentManager.InnerFragmentClass(MineFragment.class, 4)
        );
    }

    /**
     * Returns false when there is no fragment for the current tab or it is neither a MineFragment
     * nor a MultiTabFragment, so onNestPreScroll then leaves the bottom bar in place.
     */
    private boolean isCanScrollVertical() {
        boolean scrollVertical = false;
        Fragment fragment = getFragment(mCurrentBottomTab);
        if (fragment != null) {
            if (fragment instanceof MineFragment) {
                scrollVertical = ((MineFragment) fragment).canScrollVertical();
            } else if (fragment instanceof MultiTabFragment) {
                scrollVertical = ((MultiTabFragment) fragment).canScrollVertical();
            }
        }
        return scrollVertical;
    }

    /**
     * Search hints may scroll only with no CTA, the feed shown and resumed, and the app bar at
     * most half collapsed. Example: mPercent 0.6 gives false; the starting -1 passes.
     */
    private boolean isCanSearchScroll() {
        return !mIsShowCTA && mState == NewHomeState.SHOW && mIsOnResume && mPercent <= 0.5F;
    }

    private boolean isFloatingImageVisible() {
        return mFloatingImageView != null && mFloatingImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * Night mode always gives false. Otherwise any one of a light background under the status bar,
     * a fully collapsed app bar or the IS_XINRE build gives true.
     */
    private boolean isShowDarkMode() {
        // 夜间模式直接为 false
        if (ScreenUtil.isNightMode(getContext())) {
            return false;
        }

        // 时间流底部浅色或顶部吸顶，为true
        return mHasLightBgForStatusBar || mHasScrollToTop || Constants.IS_XINRE;
    }

    /**
     * On IS_XINRE builds only the hot tab may switch the status bar colour; other builds always
     * may.
     */
    private boolean isStatusBarDark() {
        // 新热视版本仅在热榜tab处理状态栏颜色
        return !Constants.IS_XINRE || mCurrentBottomTab == INDEX_HOT_TAB;
    }

    /**
     * Does nothing if a CTA fragment is already held. Otherwise it shows the mask, puts the CTA
     * fragment in the coordinator layout's place and sets mIsShowCTA. commitAllowingStateLoss lets
     * the commit go through even after the host has saved its state.
     */
    private void loadCtaFragment() {
        if (mCtaFragment != null) {
            LogUtil.v("Cta", TAG, "loadCtaFragment: cta fragment is already loaded, return...");
            return;
        }
        if (mMaskView != null) {
            mMaskView.setVisibility(VISIBLE);
            if (Constants.IS_XINRE) {
                BarUtils.setNavBarTransparent(getWindow_2());
            }
        }
        LogUtil.v("Cta", TAG + "@" + hashCode(), "loadCtaFragment: new cta instance");
        mCtaFragment = CTAFragment.newInstance(null);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.main_content_coordinatorlayout, mCtaFragment, CTAFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
        mIsShowCTA = true;
    }

    /**
     * Needs CTA agreement, the refresh button setting and a tab other than Mine.
     */
    private boolean needShowRefreshButton() {
        return Settings.isCTAAgreed() && mIsRefreshButtonEnable && mCurrentBottomTab != INDEX_MINE;
    }

    /**
     * 时间流滑动到顶部后，切换AppBar背景及状态栏深色模式
     *
     * @param dragPercent 顶部滑动比例
     */
    private void notifyStatusBar(float dragPercent) {
        // Acts only in a top scroll mode, outside night mode, on a tab where isStatusBarDark
        // allows it. Only exactly 1.0 swaps in the solid colour and dark status bar; any smaller
        // value, such as 0.99, restores the saved drawable if one is held.
        if (isScrollTop(mLastScrollMode) && !ScreenUtil.isNightMode(getContext()) && isStatusBarDark()) {
            if (dragPercent == 1.0F) {
                appBarDrawable = mAppBarLayout.getBackground();
                mAppBarLayout.setBackgroundColor(getResources().getColor(R.color.top_tab_text_color));
                // 深色
                BarUtils.setStatusBarDarkMode(getWindow_2(), true);
                mHasScrollToTop = true;
            } else {
                if (appBarDrawable != null) {
                    mAppBarLayout.setBackground(appBarDrawable);
                    // 浅色
                    BarUtils.setStatusBarDarkMode(getWindow_2(), false);
                    appBarDrawable = null;
                    mHasScrollToTop = false;
                }
            }
        }
    }

    /**
     * Picking another tab loads its fragment without rebuilding the list and stops any playing
     * video. Picking the current tab again triggers a refresh through the refresh button with type
     * "bottom_tab_click". Either way the tab's MultiTabFragment then syncs its tabs and refresh
     * button.
     */
    private void onBottomTabClick(int position) {
        if (mCurrentBottomTab != position) {
            mCurrentBottomTab = position;
            loadFragments(false);
            VideoViewManager.instance().releaseVideoPlayer();
        } else {
            oneTrackRefreshType = "bottom_tab_click";
            // performClick goes through the click listener, including its quick-click guard, which
            // also resets the refresh type.
            mRefreshButton.performClick();
        }
        Fragment fragment = getFragment(position);
        if (fragment instanceof MultiTabFragment) {
            MultiTabFragment multiTabFragment = ((MultiTabFragment) fragment);
            multiTabFragment.syncTabIfNeed();
            multiTabFragment.updateRefreshButton();
        }
    }

    /**
     * Only MineFragment is told about nested scrolling.
     */
    private void onNestPerScrollListener() {
        Fragment fragment = getFragment(mCurrentBottomTab);
        if (fragment instanceof MineFragment) {
            ((MineFragment) fragment).onScrollChange();
        }
    }

    /**
     * 首页状态变化时的处理
     * 显示时：校验dns、预请求地理位置信息、适配头部颜色等
     * 隐藏时：释放播放器、清理缓存等
     * @param state newHome状态
     */
    private void onStateChange(NewHomeState state) {
        LogUtil.v("Launch", TAG, "onStateChange() called with: state = [" + state + "]");
        // Evaluated before the switch with mState already set to the new state, so the top layout
        // resumes only when the feed is shown.
        if (isCanSearchScroll()) {
            mTopLayout.resume();
        } else {
            mTopLayout.stop();
        }
        switch (state) {
            case SHOW:
                // The feed is visible again, so the delayed cache clean-up is cancelled.
                ThreadDispatcher.getInstance().removeMainThreadCallbacks(mCleaner);
                // Restarts the DNS check: the old post is removed, the pending flag cleared and a
                // new check scheduled.
                removeCallbacks(mCheckDnsConfigRequestRunnable);
                HttpDnsConfig.dnsRequestPending = false;
                postDelayed(mCheckDnsConfigRequestRunnable, HttpDnsConfig.dnsCheckDelay);
                AppStartManager.updateTodayFirstEnterWay("launch_swipe");
                if (ApplicationUtil.isLaunchByOverlay()) {
                    PreferenceUtil.getLocalInstance().setString("app_launch_way", "launch_swipe");
                }
                // Without agreement the CTA fragment is loaded; loadCtaFragment ignores repeated
                // calls.
                if (!Settings.isCTAAgreed()) {
                    loadCtaFragment();
                }
                // Tells the remote side that the feed is shown, off the main thread;
                // mRefreshOnShow goes with it.
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    RemoteCallHelper.getInstance().notifyFeedShowState(true, mRefreshOnShow);
                });
                // When the grey model changes, local listeners are told and the feed refreshes
                // with type "auto_refresh".
                ConfigManager.requestConfig(new ConfigManager.onGreyModelChangedListener() {
                    @Override
                    public void onGreyModelChanged(boolean isGreyModel) {
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.qxr.feed.BLACK_MODE_CHANGED"));
                        oneTrackRefreshType = "auto_refresh";
                        mRefreshButton.performClick();
                    }
                });
                adapterHeaderColorAsync();
                if (BarUtils.isNavBarVisible()) {
                    setNavBarLightMode();
                }
                // The old toast is dismissed before the new one's reference is stored, and the
                // saved data is cleared so it is shown only once.
                if (savedLastReadData != null) {
                    LastReadToast attachment = new LastReadToast(getContext(), savedLastReadData, getBundle());
                    dismissAttachment();
                    mLastReadToastWeakReference = new WeakReference<>(attachment);
                    attachment.show(this);
                    savedLastReadData = null;
                }
                // Search hints and activities are skipped while the CTA shows. When hints arrive,
                // scrolling starts if still allowed; otherwise the top layout is reset.
                if (!mIsShowCTA) {
                    ThreadDispatcher.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            NewHomeSearchHintManager.requsetSearchQueryWord(new HttpCallback<SearchQueryResponse>() {
                                @Override
                                public void onSuccess(SearchQueryResponse response) {
                                    if (isCanSearchScroll()) {
                                        mTopLayout.start();
                                    } else {
                                        mTopLayout.resetInit();
                                    }
                                }
                            });
                        }
                    });
                    requestActivities();
                }
                // Blocks pull-to-refresh for 2 s after showing, if those settings are on.
                setCanPullDown();
                requestExperiment();
                // Applies a background update requested through setUpdateTopBackground while the
                // feed was hidden.
                if (mUpdateTopBackground) {
                    updateTopBackground();
                }
                // Location is loaded once, in the background, on the first SHOW.
                if (!mIsGotLocationInfo) {
                    ThreadDispatcher.getInstance().runInBackground(() -> LocationHelper.getInstance().loadLocationInfo());
                    mIsGotLocationInfo = true;
                }
                // On later shows the count is fetched on focus gain instead.
                if (isFirstSlideUp) {
                    showNotificationCount();
                }
                break;
            // Sliding in only cancels the pending clean-up; the full SHOW work waits for the SHOW
            // state.
            case SCROLL_TO_SHOW:
                ThreadDispatcher.getInstance().removeMainThreadCallbacks(mCleaner);
                break;
            // Leaving the feed: the remote side is told, bars return to the host's look, video
            // stops, hidden fragments and banner caches are dropped, and the 30 s clean-up is
            // scheduled.
            case HIDE:
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    RemoteCallHelper.getInstance().notifyFeedShowState(false, mRefreshOnShow);
                });
                if (BarUtils.isNavBarVisible()) {
                    BarUtils.setNavBarLightMode(getWindow_2(), false);
                }
                // The status bar mode follows the host's own background under the status bar.
                BarUtils.setStatusBarDarkMode(getWindow_2(), BarUtils.hasLightBgForStatusBar());
                VideoViewManager.instance().releaseVideoPlayer();
                VideoProgressManager.getInstance().removeAll();
                /*
                 * 保存本次显示时间
                 */
                NHVideoPlayerHelper.getInstance().saveShowTipTime(System.currentTimeMillis());

                mTabFragmentManager.removeHideFragments();
                /* 清理banner广告的缓存 */
                VerticalOperationCacheManger.getsInstance().clearBannerCache();
                /* 延迟清理缓存 */
                clearCacheIfNeed();
                /* 关闭上次阅读浮层*/
                dismissAttachment();
                // Uptime recorded at hiding.
                mOperationHideTime = SystemClock.uptimeMillis();

                // Wall-clock hide time is persisted.
                PreferenceUtil.getLocalInstance().setLong("key_app_hide_time", System.currentTimeMillis());
                FloatingAdManager.clearActivityModels();
                if (isFloatingImageVisible()) {
                    mFloatingImageView.hideFloatingLayout();
                }
                // No DNS check runs while the feed is hidden.
                removeCallbacks(mCheckDnsConfigRequestRunnable);
                break;
            case SCROLL_TO_HIDE:
                dismissAttachment();
                break;
        }
    }

    private void pauseAppTimer() {
        if (mAppStartTimer != null) {
            mAppStartTimer.pauseTimer();
        }
    }

    /**
     * 根据设置更新列表滑动模式
     */
    private void setAppBarScroll() {
        // Acts only when the setting differs from mLastScrollMode. The two flags are updated
        // first; when the views are not yet found it returns before touching the behaviour.
        int currScrollMode = Settings.getScrollMode();
        if (mLastScrollMode != currScrollMode) {
            mLastScrollMode = currScrollMode;
            mIsScrollTop = isScrollTop(mLastScrollMode);
            mIsScrollBottom = mLastScrollMode == MODE_SCROLL_BOTTOM || mLastScrollMode == MODE_SCROLL_ALL;
            if (mNHCoordinatorLayout == null || mAppBarLayout == null) {
                return;
            }
            // The app bar's behaviour is expanded and told whether nested scrolling may collapse
            // it, per the new mode.
            NHCoordinatorLayout.NHBehavior behavior = ((NHCoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof MultiNestScrollChildNHBehavior) {
                MultiNestScrollChildNHBehavior nestScrollParentBehavior = (MultiNestScrollChildNHBehavior) behavior;
                nestScrollParentBehavior.setAppBarExpand(mNHCoordinatorLayout, mAppBarLayout);
                nestScrollParentBehavior.setStartNestedScroll(mIsScrollTop);
            }
            // The bottom bar is put back in full view so the new mode starts from a known
            // position.
            mBottomTabContainerFl.setTranslationY(0);
        }
    }

    /**
     * Both the pull-to-refresh and pull-to-home settings must be on. Listeners are blocked and
     * unblocked after 2 * 1000 ms; the runnable is created once and reposted, so showing again
     * restarts the 2 s wait.
     */
    private void setCanPullDown() {
        // 检测是否设置了下拉自动刷新，若关闭不再处理
        if (!Settings.isPullToRefreshEnable() || !Settings.isPullToHome()) {
            return;
        }
        // 显示时暂时禁用下拉刷新，2秒后恢复
        for (ActionListener listener : mActionListeners) {
            listener.setCanPullDown(false);
        }
        if (mSetPullDownRunnable == null) {
            mSetPullDownRunnable = new Runnable() {
                @Override
                public void run() {
                    // 设置允许下拉刷新
                    for (ActionListener listener : mActionListeners) {
                        listener.setCanPullDown(true);
                    }
                }
            };
        }
        removeCallbacks(mSetPullDownRunnable);
        postDelayed(mSetPullDownRunnable, 2 * 1000);
    }

    /**
     * Called with 0 when the bottom bar slides and so overlays content, otherwise with
     * mBottomTabHeight. Params are set only when the margin changes.
     */
    private void setCoordinatorLayoutMargin(int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNHCoordinatorLayout.getLayoutParams();
        if (layoutParams.bottomMargin != margin) {
            layoutParams.bottomMargin = margin;
            mNHCoordinatorLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A transparent top gives alpha 0, which changeTopRadius later checks to skip radius changes;
     * otherwise 255.
     */
    private void setHeaderAlpha() {
        boolean isTransparent = TopBackgroundHelper.getInstance().isTopTransparent();
        if (mHeaderBgDrawable != null) {
            mHeaderBgDrawable.setTopRadius((int) mHeaderRadius);
            mHeaderBgDrawable.setAlpha(isTransparent ? 0 : 255);
        }
    }

    /**
     * Status bar colour is only applied while the feed is fully shown.
     */
    private void setHeaderBackground() {
        if (mState != NewHomeState.SHOW) {
            return;
        }
        setDarkMode();
    }

    /**
     * Light navigation bar outside night mode, dark in night mode.
     */
    private void setNavBarLightMode() {
        // 非夜间模式时导航栏使用浅色模式
        boolean isNightMode = ScreenUtil.isNightMode(getContext());
        BarUtils.setNavBarLightMode(getWindow_2(), !isNightMode);
    }

    /**
     * 上滑过程中顶部位置变化控制
     */
    private void setNewHomeTransY(float slideUpTransPercent) {
        // Only a transparent top outside night mode moves the whole view with the slide. Otherwise
        // the top layout's alpha is reset to 1 once the app bar is fully expanded.
        if (TopBackgroundHelper.getInstance().isTopTransparent() && !ScreenUtil.isNightMode(getContext())) {//透明模式、透明入口则一起上滑
            setTopChange(slideUpTransPercent);
        } else {
            //顶部回到原位时恢复透明度
            if (mAppBarLayout.getTop() == 0) {
                mTopLayout.setAlpha(1.0F);
            }
        }
    }

    /**
     * Adds -(app bar height + app bar top) * progress to the parent's current translation on each
     * call. Example: height 300, top 0, progress 0.5 adds -150. The fade runs only while fully
     * expanded: 1 - p below 0.1 gives 0, otherwise (1 - p - 0.1) * 3, so p 0.8 gives 0.3 and p 0.7
     * gives 0.6.
     */
    private void setTopChange(float slideUpTransPercent) {
        if (getParent() == null) {
            return;
        }
        View parentView = (View) getParent();
        parentView.setTranslationY((parentView.getTranslationY() + (-mAppBarLayout.getHeight()) * slideUpTransPercent - mAppBarLayout.getTop() * slideUpTransPercent));
        if (mAppBarLayout.getTop() == 0) {
            float alphaPercent = 1 - slideUpTransPercent;
            if (alphaPercent < 0.1F) {
                alphaPercent = 0;
            } else {
                alphaPercent = (alphaPercent - 0.1F) * 3.0f;
            }
            mTopLayout.setAlpha(alphaPercent);
        }
    }

    /**
     * Both views fade as the app bar collapses; e.g. 0.25 gives alpha 0.75. Search scrolling is
     * re-checked because it depends on mPercent staying at or below 0.5.
     */
    private void setTopOffsetPercent(float percent) {
        mPercent = percent;
        mTopLayout.setAlpha(1 - mPercent);
        mAppBarLayout.setAlpha(1 - mPercent);
        if (isCanSearchScroll()) {
            mTopLayout.resume();
        } else {
            mTopLayout.stop();
        }
    }

    /**
     * Me-page events are reported only when switching to index 4 from another tab. After the click
     * the current path is reported 500 ms later, once the tab fragment has changed.
     */
    private void setupBottomTab() {
        mBottomTabLl = (TabLinearLayout) findViewById(R.id.bottom_tab_ll);
        mBottomTabLl.setOnTabClickListener(new TabLinearLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (mCurrentBottomTab != position) {
                    if (position == 4) {
                        OneTrackEvents.reportMePageExpose("me");
                        OneTrackEvents.reportTabBottomClick("me");
                    }
                }
                PreferenceUtil.getLocalInstance().setString("entry", "defaultentry");
                onBottomTabClick(position);
                Fragment fragment = getFragment(mCurrentBottomTab);
                if (fragment instanceof MultiTabFragment && mBottomTabContainerFl != null) {
                    mBottomTabContainerFl.postDelayed(() -> OneTrackEvents.reportTabBottomClick(((MultiTabFragment) fragment).getCurrentPathForOneTrack()), 500);
                }
            }
        });

        mBottomTabLl.setTabSelected(mCurrentBottomTab);
    }

    /**
     * Applies only to overlay launches or IS_XINRE builds. The height is the nav bar height when a
     * margin is needed on MIUI version code 11 or later and the launch is by overlay or the XINRE
     * nav bar is transparent; otherwise 0. The bottom bar and coordinator get that bottom padding
     * and the channel list gets 0.
     */
    private void setupNavBarPlaceHolder() {
        if (ApplicationUtil.isLaunchByOverlay() || Constants.IS_XINRE) {
            int height = 0;
            if (BarUtils.isNeedNavBarMargin() && MiUtils.getMIUIVersionCode() >= 11) {
                if (ApplicationUtil.isLaunchByOverlay() || (Constants.IS_XINRE && BarUtils.isNavBarTransparent(getWindow_2()))) {
                    height = BarUtils.getNavBarHeight();
                    LogUtil.i(TAG, "setupNavBarPlaceHolder: height = " + height);
                }
            }
            ViewGroup.LayoutParams lp = mNavBarPlaceHolder.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                mNavBarPlaceHolder.setLayoutParams(lp);
            }
            AppUtil.setNewHomeInnerNavBarHeight(height);

            mBottomTabContainerFl.setPadding(mBottomTabContainerFl.getPaddingLeft(), mBottomTabContainerFl.getPaddingTop(), mBottomTabContainerFl.getPaddingRight(), height);
            mChannelListContainer.setPadding(mChannelListContainer.getPaddingLeft(), mChannelListContainer.getPaddingTop(), mChannelListContainer.getPaddingRight(), 0);
            mNHCoordinatorLayout.setPadding(mNHCoordinatorLayout.getPaddingLeft(), mNHCoordinatorLayout.getPaddingTop(), mNHCoordinatorLayout.getPaddingRight(), height);
        }
    }

    /**
     * The toolbar only reserves the status bar's height, so header content starts below the status
     * bar; adjustAppBarLayoutHeight adds this height.
     */
    private void setupToolBar() {
        mToolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
        layoutParams.height = mStatusBarHeight;
        mToolbar.setLayoutParams(layoutParams);
    }

    /**
     * 显示首页并按需切换tab
     */
    private void showFeed(Intent intent) {
        // With "key_show_right_now" the feed is shown without animation and no tab switch;
        // otherwise animation follows "play_animation" and the intent's tab is selected.
        if (intent.hasExtra("key_show_right_now")) {
            showHidFeed(true, false);
        } else {
            showHidFeed(true, intent.getBooleanExtra("play_animation", false));
            switchTab(intent);
        }
    }

    /**
     * Returns at once if the feed is already shown; otherwise it drops any saved last-read data
     * and turns fullscreen off on a ThemedHostContext host.
     */
    private void showHidFeed(boolean show, boolean withAnim) {
        if (show && getNewHomeState() == NewHomeState.SHOW) {
            return;
        }
        savedLastReadData = null;
        if (getContext() instanceof ThemedHostContext) {
            ((ThemedHostContext) getContext()).setFullScreen(false);
        }
    }

    /**
     * The unread count is fetched in the background; if the remote call throws, the error is
     * reported and 0 is shown.
     */
    private void showNotificationCount() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            int notificationCount = 0;
            try {
                notificationCount = RemoteCallHelper.getInstance().callSmallBellUnreadCount();
            } catch (Exception e) {
                e.printStackTrace();
                OneTrackEvents.reportCatchException("sqlite_get_red_dot_count", e.getMessage());
            }
            mTopLayout.showNotificationCount(notificationCount);
        });
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. The last time is persisted, so notifyHome(null) runs at most
     * once per half hour, even across restarts.
     */
    private void showTips() {
        long toShowTime = System.currentTimeMillis();
        if (toShowTime - PreferenceUtil.getLocalInstance().getLong("key_tips_show_time", 0) > 30 * 60 * 1000) {// 两次展示间隔超过半小时
            notifyHome(null);
            PreferenceUtil.getLocalInstance().setLong("key_tips_show_time", toShowTime);
        }
    }

    /**
     * An empty message shows no toast; "extra_to_tab_need_refresh" makes every listener refresh.
     */
    private void showToastAndRefresh(Intent intent) {
        String tips = intent.getStringExtra("extra_to_tab_toast_msg");
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.show(getContext(), tips);
        }
        boolean needRefresh = intent.getBooleanExtra("extra_to_tab_need_refresh", false);
        if (needRefresh) {
            for (ActionListener listener : mActionListeners) {
                listener.onRefresh();
            }
        }
    }

    /**
     * 启动应用时长计时器
     */
    private void startAppTimer() {
        // Runs only while shown. A running timer is left alone, so repeated focus and foreground
        // events don't restart it.
        if (mState == NewHomeState.SHOW) {
            if (mAppStartTimer == null) {
                mAppStartTimer = new Timer("mAppStartTimer");
            }
            if (!mAppStartTimer.isRunning()) {
                mAppStartTimer.startTimer();
            }
        }
    }

    /**
     * On IS_XINRE builds the status bar is dark on every tab except the hot tab, where it is dark
     * only at full collapse (mPercent 1.0).
     */
    private void switchCurrentBottomTabStyle() {
        TopBackgroundHelper.getInstance().switchCurrentBottomTabStyle(mTopLayout);
        if (Constants.IS_XINRE) {
            boolean isDarkMode = (mCurrentBottomTab != INDEX_HOT_TAB) || (mPercent == 1.0f);
            BarUtils.setStatusBarDarkMode(getWindow_2(), isDarkMode);
        }
    }

    /**
     * Does nothing unless an open was reported. Under 500 ms since the last open call it cancels
     * the pending open report instead of reporting a duration. Example: 300 ms cancels; 5000 ms
     * reports 5000. The open flag is cleared either way.
     */
    private void trackFeedAppDuration() {
        if (!isAlreadyAppOpen) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long duration = now - mLastAppOpenMills;

        if (duration < 500) {
            if (mAppOpenV2Tracer != null) {
                ThreadDispatcher.getInstance().removeRunnable(mAppOpenV2Tracer);
                mAppOpenV2Tracer = null;
            }
        } else {
            OneTrackEvents.reportAppDurationV2("feed", duration);
        }

        isAlreadyAppOpen = false;

    }

    /**
     * Posted after each state change. The parameter named mState hides the static field, so every
     * check here uses the state passed in. Nothing is tracked before CTA agreement.
     */
    private void trackNewHomeEvent(NewHomeState mState) {
        LogUtil.d("oneTrackV2", "trackNewHomeEvent(" + mState.toString() + ")");
        if (mState == null) {
            return;
        }
        try {
            if (!Settings.isCTAAgreed()) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            if (mState == NewHomeState.SHOW) {
                // The first-time flag is read and then cleared, so only the first SHOW counts as
                // first.
                boolean isFirstTime = PreferenceUtil.getLocalInstance().getBoolean("key_app_start_first_time", true);
                jsonObject.put("is_first_time", isFirstTime);
                if (!TextUtils.isEmpty(mSourcePackage)) {
                    jsonObject.put("source", mSourcePackage);
                    mSourcePackage = null;
                }
                jsonObject.put("standalone", AppUtil.isHomeProcess() ? "false" : "true");
                if (isFirstTime) {
                    PreferenceUtil.getLocalInstance().setBoolean("key_app_start_first_time", false);
                }
                startAppTimer();
                String way = PreferenceUtil.getLocalInstance().getString("app_launch_way");
                // A missing launch way counts as a swipe when the tracking session starts.
                if (TextUtils.isEmpty(way) || "launch_swipe".equals(way)) {
                    TrackingSession.startTracking("launch_swipe");
                }
                if (TextUtils.equals(OneTrackEvents.getOpenStyle(), "open_style_push")) {
                    OneTrackEvents.setOpenStyle("");
                }

                // Only swipe launches report an open from here; other launches report from
                // onWindowFocusChanged.
                if (TextUtils.equals(way, "launch_swipe")) {
                    trackFeedAppOpen();
                }
            } else if (mState == NewHomeState.HIDE) {
                // Hiding ends the session, creates a new session id and reports how long the feed
                // was open.
                TrackingSession.stopTracking(false);
                SessionUtil.recreateSessionIdAsync();
                trackFeedAppDuration();
            }
            // Runs for every state, but only SHOW and HIDE change the exposure sync schedule.
            handleCacheToDb(mState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateHeaderColorMode(int colorMode) {
        // Mode 2 means a light background; any other value is dark. Clearing needAdapterHeadColor
        // stops sampling until the wallpaper changes.
        mIsLightBg = colorMode == 2;
        mTopLayout.notifyTopBackgroundModeChange(mIsLightBg);
        needAdapterHeadColor = false;
    }

    /**
     * 更新顶部背景：
     * 1、设置顶部背景
     * 2、设置对应的背景高度 + TopSearchLayout 区域高度
     * 3、设置 CoordinatorFrameLayout 的 margin
     */
    private void updateTopBackground() {
        // Returns before CTA agreement. The flag is read before setHeaderAlpha and
        // adjustAppBarHeight because the search height depends on it; sizes are adjusted before
        // the helper applies the background.
        LogUtil.v("Background", TAG, "updateTopBackground() called," + Settings.isCTAAgreedOnly());
        if (!Settings.isCTAAgreedOnly()) {
            return;
        }
        isTopShowBackground = TopBackgroundHelper.getInstance().isTopShowBackground();
        setHeaderAlpha();
        setHeaderBackground();
        adjustAppBarHeight();

        if (mFramelayoutContainer != null) {
            mFramelayoutContainer.setShowRoundCorner(isTopShowBackground);
        }
        mUpdateTopBackground = false;
        TopBackgroundHelper.getInstance().setTopBackground(mTopLayout);

        switchCurrentBottomTabStyle();
    }

    /**
     * 根据背景色适配头部颜色
     */
    public void adapterHeaderColorAsync() {
        // The status bar mode is refreshed on every call, but the wallpaper is sampled only when
        // needAdapterHeadColor is set. The sample covers the app bar below the status bar, and the
        // result is applied on the main thread.
        mHasLightBgForStatusBar = BarUtils.hasLightBgForStatusBar();
        setDarkMode();
        if (!needAdapterHeadColor) {
            return;
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // 传入分析区域为状态栏以下的 AppBarLayout 区域
            Rect sampleRect = new Rect(0, mStatusBarHeight, mAppBarLayout.getWidth(), mAppBarLayout.getHeight());
            int mode = WallpaperColorModeUtil.getWallPaperColorMode(getContext(), sampleRect);
            ThreadDispatcher.getInstance().postToMainThread(() -> updateHeaderColorMode(mode));
        });
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener is never called twice for one
     * event.
     */
    public void addActionListener(ActionListener actionListener) {
        if (!mActionListeners.contains(actionListener)) {
            mActionListeners.add(actionListener);
        }
    }

    /**
     * Maps host codes to states: 1 SHOW, 2 HIDE, 3 SCROLL_TO_SHOW, 4 SCROLL_TO_HIDE. Code 4 also
     * resets the "entry" preference to "defaultentry".
     */
    public void changeState(int state) {
        sStateIndex = state;
        NewHomeState currentState = null;
        switch (state) {
            case 1:
                currentState = NewHomeState.SHOW;
                break;
            case 2:
                currentState = NewHomeState.HIDE;
                break;
            case 4:
                currentState = NewHomeState.SCROLL_TO_HIDE;
                if (!TextUtils.equals(PreferenceUtil.getLocalInstance().getString("entry"), "defaultentry")) {
                    PreferenceUtil.getLocalInstance().setString("entry", "defaultentry");
                }
                break;
            case 3:
                currentState = NewHomeState.SCROLL_TO_SHOW;
                break;
        }
        changeState(currentState);
    }

    @Override
    public void changeState(NewHomeState state) {
        if (mState != state) {
            mState = state;
            ThreadDispatcher.getInstance().runInBackground(() -> PreferenceUtil.getLocalInstance().setBoolean("key_newhome_show", mState == NewHomeState.SHOW));
            for (ActionListener listener : mActionListeners) {
                listener.onHomeStateChanged(state);
            }

            onStateChange(state);
            LogUtil.i(TAG, "changeState state = " + state);
            post(() -> trackNewHomeEvent(state));

            post(() -> {
                if (state == NewHomeState.HIDE) {
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        PreferenceUtil.getLocalInstance().setBoolean("app_launch_type", false);
                    }, 1000);
                }
            });
        } else {
            if (mState == NewHomeState.SHOW) {
                setDarkMode();
                setNavBarLightMode();
            }
        }
    }

    /**
     * Skipped when the header is transparent. Progress 0 removes the rounded corners; any other
     * progress sets mHeaderRadius, and only when the radius is currently 0, so it is not set on
     * every frame.
     */
    public void changeTopRadius(float percent) {
        // 顶部透明时不进行弧度变化
        if (mHeaderBgDrawable.getAlpha() == 0) {
            return;
        }
        // 上滑返回时设置顶部圆角，下滑进入newhome时，取消顶部圆角
        if (percent == 0) {
            if (mAppBarLayout.getTopRadius() != 0) {
                LogUtil.v(TAG, "changeTopRadius: set top radius = " + 0);
                mAppBarLayout.setTopRadius(0);
            }
        } else if (mAppBarLayout.getTopRadius() == 0) {
            LogUtil.v(TAG, "changeTopRadius: set top radius = " + mHeaderRadius);
            mAppBarLayout.setTopRadius((int) mHeaderRadius);
        }
    }

    /**
     * Empty before the bottom tab bar is set up.
     */
    public String getBottomName() {
        if (mBottomTabLl == null) {
            return "";
        } else {
            return mBottomTabLl.getTabName(mCurrentBottomTab);
        }
    }

    /**
     * Measured height of the bottom tab container; 0 until it is laid out.
     */
    public int getBottomTabHeight() {
        return mBottomTabContainerFl.getHeight();
    }

    /**
     * Visible height of the sliding bars. BOTTOM example: height 200, nav 60, translation 50 gives
     * 90, floored at 0. TOP example: scroll range 140, top -40 gives 100. ALL adds both, floored
     * at 0.
     */
    public float getBottomTabShowHeight() {
        int mode = Settings.getScrollMode();
        if (mode == MODE_SCROLL_NO) {
            return 0;
        } else if (mode == MODE_SCROLL_BOTTOM) {
            float result = mBottomTabContainerFl.getHeight() - BarUtils.getNavBarHeight() - mBottomTabContainerFl.getTranslationY();
            return result > 0 ? result : 0;
        } else if (mode == MODE_SCROLL_TOP) {
            return mAppBarLayout.getTotalScrollRange() + mAppBarLayout.getTop();
        } else {
            float result = mBottomTabContainerFl.getHeight() - BarUtils.getNavBarHeight() - mBottomTabContainerFl.getTranslationY() + mAppBarLayout.getTotalScrollRange() + mAppBarLayout.getTop();
            return result > 0 ? result : 0;
        }
    }

    /**
     * Falls back to "recommend" when the current tab has no MultiTabFragment.
     */
    public String getCurrentTopTabId() {
        Fragment fragment = getFragment(mCurrentBottomTab);
        if (fragment instanceof MultiTabFragment) {
            return ((MultiTabFragment) fragment).getChannelKey();
        }
        return "recommend";
    }

    public FeedCacheManager getFeedCacheManager() {
        return mFeedCacheManager;
    }

    /**
     * Returns null until onFinishInflate has created the TabFragmentManager.
     */
    public Fragment getFragment(int index) {
        if (mTabFragmentManager != null) {
            return mTabFragmentManager.getFragment(index);
        } else {
            return null;
        }
    }

    public Class getFragmentClass(int index) {
        if (mTabFragmentManager != null) {
            return mTabFragmentManager.getFragmentClass(index);
        } else {
            return null;
        }
    }

    /**
     * With a sliding bottom bar, returns its height minus its translation; e.g. 200 and 50 give
     * 150. Otherwise 0.
     */
    public float getRecyclerViewHiddenBottomHeight() {
        return mIsScrollBottom ? mBottomTabLayoutHeight - mBottomTabContainerTransHeight : 0;
    }

    // 获取宿主窗口
    public Window getWindow_2() {
        // Returns null when the context is not a ThemedHostContext, and the BarUtils calls then
        // receive null.
        Context context = getContext();
        if (context instanceof ThemedHostContext) {
            return ((ThemedHostContext) context).getHostWindow();
        }
        return null;
    }

    public int getmCurrentBottomTab() {
        return mCurrentBottomTab;
    }

    /**
     * SHOW cancels a pending sync; HIDE schedules it 3 s later; the scroll states leave it as it
     * is.
     */
    public void handleCacheToDb(NewHomeState newHomeState) {
        if (newHomeState == NewHomeState.SHOW) {
            ThreadDispatcher.getInstance().removeMainThreadCallbacks(saveFeedExposeToDb);
        } else if (newHomeState == NewHomeState.HIDE) {
            ThreadDispatcher.getInstance().postDelayToMainThread(saveFeedExposeToDb, 3000L);
        }
    }

    /**
     * 当前Tab是不是被选择的那个
     */
    public boolean isCurrentTabSelected(int index) {
        return mCurrentBottomTab == index;
    }

    public boolean isFirstSlideUp() {
        return isFirstSlideUp;
    }

    public boolean isShowing() {
        return mState == NewHomeState.SHOW;
    }

    /**
     * Selects the tab first so loadFragments shows that tab.
     */
    public void loadFragments(int index, boolean createNew) {
        resetCurrentBottomTab(index);
        loadFragments(createNew);
    }

    /**
     * Removes any CTA fragment, hides the mask and restores the nav bar. With createNew the
     * fragment class list is rebuilt. Then the tab is shown and the refresh button, bottom bar,
     * margin, app bar and search scrolling are reset for the feed.
     */
    public void loadTabFragments(boolean createNew) {
        LogUtil.d(TAG, "loadTabFragments() called with: reset = [" + createNew + "]");
        if (mCtaFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mCtaFragment).commitAllowingStateLoss();
            mCtaFragment = null;
            if (mMaskView != null) {
                mMaskView.setVisibility(GONE);
                if (Constants.IS_XINRE) {
                    BarUtils.setNavBarNontransparent(getWindow_2());
                }
            }
        }
        if (createNew) {
            initTabFragments();
        }
        mTabFragmentManager.setCurrentSelect(mCurrentBottomTab);
        mIsShowCTA = false;
        mRefreshButton.setVisibility(needShowRefreshButton() ? VISIBLE : GONE);
        mBottomTabLl.setVisibility(VISIBLE);
        setCoordinatorLayoutMargin(mIsScrollBottom ? 0 : mBottomTabHeight);
        setAppBarEnable(true);
        if (isCanSearchScroll()) {
            mTopLayout.resume();
        }
        switchCurrentBottomTabStyle();
    }

    /**
     * Ignored until a FeedActionListener is set.
     */
    public void notifyHome(Bundle bundle) {
        if (mFeedActionListener != null) {
            mFeedActionListener.notifyHome(bundle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.v("Launch", TAG, "onAttachedToWindow() called");
        initReceiverAndListener();
        loadFragments(true);
        setHeaderBackground();
        mIsOnResume = true;
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.v("Launch", TAG, "onBackPressed() called");
        if (isFloatingImageVisible()) {
            mFloatingImageView.hideFloatingLayout();
            return true;
        }
        for (ActionListener listener : mActionListeners) {
            if (listener.onBackPressed()) {
                return true;
            }
        }
        if (mIsShowCTA) {
            return false;
        }
        mRefreshOnShow = true;
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Immersive top mode is reset on every configuration change.
        super.onConfigurationChanged(newConfig);
        TopBackgroundHelper.getInstance().setTopImmersive(false);
    }

    @Override
    public void onDestroy() {
        LogUtil.v("Launch", TAG, "onDestroy() called");
        destroy();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.v("Launch", TAG, "onDetachedFromWindow() called");
        destroy();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.v(TAG, "onFinishInflate() called, just for test");
        mTopLayout = findViewById(R.id.rl_top_layout);
        mTopLayout.initAppbarLayout(this);
        mNavBarPlaceHolder = findViewById(R.id.nav_bar_place_holder);
        mAppBarLayout = findViewById(R.id.appbar);
        mNHCoordinatorLayout = findViewById(R.id.main_content_coordinatorlayout);
        mNHCoordinatorLayout.setOnNestedPreScrollListener(this);
        mRefreshButton = findViewById(R.id.btn_refresh);
        // Quick repeat clicks are dropped before listeners run. Otherwise every listener refreshes
        // with the current type, the loading icon spins once over 600 ms and the type goes back to
        // "button_refresh".
        mRefreshButton.setOnClickListener((view) -> {
            if (QuickClickUtils.isQuick()) {
                return;
            }
            for (ActionListener l : mActionListeners) {
                l.onRefreshButtonClicked(view, oneTrackRefreshType);
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(view.findViewById(R.id.iv_loading), "rotation", 0f, 360f);
            animator.setDuration(600);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
            oneTrackRefreshType = "button_refresh";
        });
        mRefreshButton.setVisibility(needShowRefreshButton() ? VISIBLE : GONE);
        //禁止将触摸事件拆分分发给多个子View
        setMotionEventSplittingEnabled(false);
        // Corner radius used by setHeaderAlpha and changeTopRadius.
        mHeaderRadius = getContext().getResources().getDimension(R.dimen.dp_13_33);
        mFramelayoutContainer = findViewById(R.id.framelayout_container);
        mBottomTabContainerFl = findViewById(R.id.bottom_tab_container_fl);
        mChannelListContainer = findViewById(R.id.float_page_container);
        mMaskView = findViewById(R.id.mask_view);
        setupToolBar();
        setupBottomTab();
        setAppBarScroll();
        updateTopBackground();
        mTabFragmentManager = new TabFragmentManager(mFramelayoutContainer, getSupportFragmentManager());
        FeedExposeManager.getInstance(getContext()).ensureCacheLoaded();
    }

    @Override
    public void onNHAppBackground() {
        LogUtil.i(TAG, "onNHAppBackground mState = " + mState);
        if (mState == NewHomeState.HIDE) {
            return;
        }
        if (mIsHasWindowFocus) {
            startAppTimer();
        } else {
            pauseAppTimer();
        }
    }

    @Override
    public void onNHAppForeground() {
        startAppTimer();
    }

    @Override
    public void onNestPreScroll(int dy) {
        // 底部tab隐藏
        if (mIsScrollBottom && mState == NewHomeState.SHOW && isCanScrollVertical()) {
            mBottomTabContainerTransHeight = mBottomTabContainerFl.getTranslationY() + dy;
            mBottomTabLayoutHeight = mBottomTabContainerFl.getHeight();
            mBottomTabContainerTransHeight = Math.max(0, Math.min(mBottomTabLayoutHeight, mBottomTabContainerTransHeight));
            mBottomTabContainerFl.setTranslationY(mBottomTabContainerTransHeight);
        }
        onNestPerScrollListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mState == NewHomeState.SHOW && NewsStatusUtil.getLastReadModel() != null) {
            savedLastReadData = NewsStatusUtil.getLastReadModel();
        }
        for (ActionListener listener : mActionListeners) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        LogUtil.v("Launch", TAG, "onPause() called");
        mIsOnResume = false;
        pauseAppTimer();
        mTopLayout.stop();
        mOperationHideTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResume() {
        LogUtil.v("Launch", TAG, "onResume() called");
        if (Settings.isCTAAgreedFromBaseActivity() && mCtaFragment != null) {
            mCtaFragment.onCtaAgreed();
        }
    }

    @Override
    public void onScreenOff() {
        if (ApplicationUtil.isNewHomeShow()) {
            pauseAppTimer();
        }
    }

    @Override
    public void onScreenOn() {
        LogUtil.i(TAG, "onScreenOn: ");
        if (mCtaFragment != null && mState == NewHomeState.SHOW) {
            ThreadDispatcher.getInstance().postToMainThread(() -> mCtaFragment.onHomeStateChanged(NewHomeState.SHOW));
        }
    }

    @Override
    public void onScreentPresent() {
        if (ApplicationUtil.isNewHomeShow()) {
            startAppTimer();
        }
    }

    @Override
    public void onTransProgress(float progress) {
        changeTopRadius(progress);
        changeBottomTabTransY(progress);
        setNewHomeTransY(progress);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtil.v("Launch", TAG, "onWindowFocusChanged() called with: hasWindowFocus = [" + hasWindowFocus + "]");
        ApplicationUtil.setHomeForeground(hasWindowFocus);
        mIsHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            mIsOnResume = true;
            setupNavBarPlaceHolder();
            NewsStatusUtil.clearLastReadRecord();
            mIsRefreshButtonEnable = Settings.isRefreshButtonEnable();
            //滑动模式已不再支持顶部滚动时，清除已滚到顶部的状态
            if (mHasScrollToTop && !isScrollTop(Settings.getScrollMode())) {
                mHasScrollToTop = false;
            }
            // 未滚动到顶部时更新顶部背景
            if (!mHasScrollToTop) {
                updateTopBackground();
            }
            setAppBarScroll();
            showTips();
            startAppTimer();
            if (!isFirstSlideUp) {
                //回到前台的时候也要更新消息
                showNotificationCount();
            }
            // The margin follows the scroll mode that setAppBarScroll just applied.
            setCoordinatorLayoutMargin(mIsScrollBottom ? 0 : mBottomTabHeight);
        } else {
            dismissAttachment();
        }

        if (mState == NewHomeState.SHOW) {
            if (hasWindowFocus) {
                trackFeedAppOpen();
            } else {
                boolean isPlatFormLaunch = TextUtils.equals("push", PreferenceUtil.getLocalInstance().getString("app_launch_way"));
                if (isPlatFormLaunch) {
                    if (isAlreadyAppOpen) {
                        trackFeedAppDuration();
                    } else {
                        trackFeedAppOpen();
                    }
                } else {
                    trackFeedAppDuration();
                }
                mOperationHideTime = SystemClock.uptimeMillis();
            }
        }
    }

    @Override
    public void performAppToHome(boolean withAnim) {
        onNewIntent(null);
    }

    public void removeActionListener(ActionListener changeListener) {
        mActionListeners.remove(changeListener);
    }

    @Override
    public void setFeedActionListener(FeedActionListener feedActionListener) {
        mFeedActionListener = feedActionListener;
    }

    @Override
    public void setNotificationListener(INotificationListener notificationListener) {
    }

    /**
     * A failed request hides the floating image. A success is ignored during the CTA and shows the
     * image only with a picture, FloatingAdManager's approval and no slide-up dialog open. The
     * ViewStub is inflated once and reused.
     */
    public void requestActivities() {
        NewHomeActivitiesManager.getSupernatantImg(new NewHomeActivitiesManager.ActivitiesCallBack() {
            @Override
            public void onActivityFail(String msg) {
                if (mFloatingImageView != null) {
                    mFloatingImageView.setVisibility(GONE);
                }
            }

            @Override
            public void onActivitySuccess(Map<String, ActivityModel> activityModelMap) {
                if (mIsShowCTA) {
                    return;
                }
                //展示悬浮图
                mFloatingImgMadel = activityModelMap.get("supernatantImg");
                if (mFloatingImgMadel != null && !TextUtils.isEmpty(mFloatingImgMadel.getPicture()) && FloatingAdManager.shouldShowImageActivity(mFloatingImgMadel)) {
                    // 无弹窗遮挡时再展示
                    if (!SlideUpGuideDialog.slideUpDialogShowing()) {
                        if (mFloatingImageView == null) {
                            mFloatingImageView = (FloatingImageLayout) ((ViewStub) findViewById(R.id.view_stub_floating_image)).inflate();
                        }
                        mFloatingImageView.updateModel(mFloatingImgMadel);
                    }
                }
            }
        });
    }

    /**
     * Skipped unless the whitelist allows the new home; once config arrives the bottom bar applies
     * its red-point experiment.
     */
    public void requestExperiment() {
        if (!WhiteListUtils.getCanUseNewHome()) {
            return;
        }
        ConfigManager.requestSystemConfig(configResponse -> {
            if (mBottomTabLl != null) {
                mBottomTabLl.onGetRedPointExperiment();
            }
        });
    }

    /**
     * Safe to call before setupBottomTab; only the index is stored then.
     */
    public void resetCurrentBottomTab(int position) {
        mCurrentBottomTab = position;
        if (mBottomTabLl != null) {
            mBottomTabLl.setTabSelected(mCurrentBottomTab);
        }
    }

    /**
     * 设置首层AppBar是否可用，禁用时显示遮罩并取消滚动范围
     *
     * @param isEnable 首层视图滚动模式是否启用
     */
    public void setAppBarEnable(boolean isEnable) {
        if (mAppBarLayout == null) {
            return;
        }
        mAppBarLayout.setForeground(!isEnable ? getResources().getDrawable(R.color.black_20_no_dark, null) : null);
        mAppBarLayout.post(() -> mAppBarLayout.setAppBarScrollRange(isEnable ? mTopLayout.getHeight() : 0));
    }

    /**
     * 根据当前状态设置状态栏深色模式
     */
    public void setDarkMode() {
        sIsStatusBarShowDarkMode = isShowDarkMode();
        BarUtils.setStatusBarDarkMode(getWindow_2(), sIsStatusBarShowDarkMode);
    }

    public void setFirstSlideUp(boolean firstSlideUp) {
        isFirstSlideUp = firstSlideUp;
    }

    /**
     * Ignored where the button is not allowed, such as the Mine tab, so callers can't show it
     * there.
     */
    public void setRefreshButtonVisible(int visibility) {
        if (needShowRefreshButton()) {
            mRefreshButton.setVisibility(visibility);
        }
    }

    public void setUpdateTopBackground(boolean updateTopBackground) {
        mUpdateTopBackground = updateTopBackground;
    }

    /**
     * The source is stored before validation, so it is kept even when the method returns early for
     * a missing index or empty channel. Otherwise the tab loads without rebuilding, and an
     * unregister entry selects inner position 1, catching any exception; any other entry selects
     * the channel.
     */
    public void showLocation(final Intent intent) {
        mSourcePackage = intent.getStringExtra("source");
        int position = intent.getIntExtra("bottomIndex", -1);
        String channelId = getTopChannelId(intent);
        if (position == -1 || TextUtils.isEmpty(channelId)) {
            return;
        }
        loadFragments(position, false);

        boolean fromUnregister = intent.getBooleanExtra("extra_to_tab_from_unregister", false);
        Fragment fragment = getFragment(mCurrentBottomTab);
        if (fragment instanceof MultiTabFragment) {
            if (!fromUnregister) {
                ((MultiTabFragment) fragment).resetTabSelected(channelId);
            } else {
                try {
                    ((MultiTabFragment) fragment).setCurrentTabPosition(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Does nothing before CTA agreement. An explicit page index is applied first, then the channel
     * location, then the toast and refresh.
     */
    public void switchTab(Intent intent) {
        if (!Settings.isCTAAgreed()) {
            return;
        }
        if (intent.hasExtra("key_newhome_page_index")) {
            int index = intent.getIntExtra("key_newhome_page_index", 0);
            mBottomTabLl.setTabSelected(index);
            onBottomTabClick(index);
        }
        showLocation(intent);
        showToastAndRefresh(intent);
    }

    /**
     * Pending open report, kept so it can be cancelled by a new open or a very short visit.
     */
    private Runnable mAppOpenV2Tracer = null;

    /**
     * The timestamp is updated even when an open was already reported. A pending report is
     * replaced and runs after 500 ms; a widget launch without window focus by then is not counted.
     */
    public void trackFeedAppOpen() {
        mLastAppOpenMills = SystemClock.uptimeMillis();
        if (isAlreadyAppOpen) {
            return;
        }
        ThreadDispatcher.getInstance().removeRunnable(mAppOpenV2Tracer);
        mAppOpenV2Tracer = ThreadDispatcher.getInstance().runInBackground(() -> {
            boolean isWidgetFsg = OneTrackUtil.isWidget(PreferenceUtil.getLocalInstance().getString("app_launch_way", "launch_swipe"));

            if (!mIsHasWindowFocus && isWidgetFsg) {
                isAlreadyAppOpen = false;
                LogUtil.d("oneTrackV2", "exit open for no focus");
            } else {
                OneTrackEvents.reportAppOpenV2("feed");
                isAlreadyAppOpen = true;
            }
        }, 500);
    }

    /**
     * The CTA fragment stands in for the tabs until the user agrees.
     */
    public void loadFragments(boolean createNew) {
        if (Settings.isCTAAgreed()) {
            loadTabFragments(createNew);
        } else {
            loadCtaFragment();
        }
    }

    public NewHomeInnerView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    public NewHomeInnerView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init(context);
    }

    /**
     * Static: written on focus changes and read by onNHAppBackground and the delayed open report.
     */
    public static boolean mIsHasWindowFocus;

    /**
     * Static with a weak reference, so the 30 s post doesn't keep the view alive. The hot tab and
     * top text caches are cleared even when the view is gone.
     */
    private static class Cleaner implements Runnable {
        private WeakReference<NewHomeInnerView> mReference;

        Cleaner(NewHomeInnerView innerView) {
            mReference = new WeakReference<>(innerView);
        }

        @Override
        public void run() {
            NewHomeInnerView innerView = mReference.get();
            if (innerView != null) {
                ImageLoader.clearMemory(innerView.getContext());
                innerView.mFeedCacheManager.saveToFileAndClear();
            }
            HotTabResponseCache.getInstance().clearCache();
            TopTextCache.getInstance().clearCache();
        }
    }

    /**
     * Only onTrimMemory acts, for every trim level: it drops image memory and asks the runtime to
     * finalise and collect.
     */
    public class MemoryCallbacks implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }

        @Override
        public void onTrimMemory(int level) {
            ImageLoader.clearMemory(getContext());
            System.runFinalization();
            System.gc();
        }
    }

    /**
     * Registered for the four actions in initReceiverAndListener and dispatched by action.
     */
    private class NewHomeViewBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if ("action_show_newhomeview".equals(intent.getAction())) {
                showFeed(intent);
            } else if ("com.qxr.feedaction_last_read_news".equals(intent.getAction())) {
                // Only stored here; onNewIntent picks it up while the feed is shown and the next
                // SHOW displays it.
                HomeBaseModel model = (HomeBaseModel) intent.getSerializableExtra("data");
                if (model != null) {
                    NewsStatusUtil.setLastReadModel(model);
                }
            } else if ("com.qxr.feed.action.SHOW_CTA".equals(intent.getAction())) {
                LogUtil.v("Cta", TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
                loadCtaFragment();
            } else if ("com.qxr.feed.action.ACTION_SHOW_PRIVACY_UPDATE".equals(intent.getAction())) {
                if (isFloatingImageVisible()) {
                    // A privacy update notice hides the floating image if it is visible.
                    mFloatingImageView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only marks the header colour as stale; adapterHeaderColorAsync samples the new wallpaper the
     * next time it runs.
     */
    private class WallpaperBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WALLPAPER_CHANGED.equals(intent.getAction())) {
                needAdapterHeadColor = true;
            }
        }
    }

    /**
     * Callbacks from this view to feed components, registered with addActionListener. Only the
     * first three must be implemented.
     */
    public interface ActionListener {
        /**
         * 二级页面返回键click
         */
        boolean onBackPressed();

        /**
         * home整体展示隐藏
         */
        void onHomeStateChanged(NewHomeState newHomeState);

        /**
         * May receive null from performAppToHome.
         */
        void onNewIntent(Intent intent);

        /**
         * 未呈现在列表中刷新
         */
        default void onRefresh() {
        }

        /**
         * 刷新button点击
         */
        default void onRefreshButtonClicked(View refreshButton, String refreshType) {
        }

        /**
         * 设置下拉刷新
         *
         * @param canPullDown 是否允许下拉刷新
         */
        default void setCanPullDown(boolean canPullDown) {

        }
    }
}
