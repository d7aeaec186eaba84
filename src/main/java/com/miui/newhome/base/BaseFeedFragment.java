/*
 * Base fragment for one feed list page inside a MultiTabFragment parent, for both single-tab and
 * multi-tab use. It tracks whether the page is really on screen and drives refresh, caching and
 * adapter lifecycle from that. The visibility hint, the parent's hidden flag and the global
 * NewHomeState all feed updatePageStatus, which flips mPageStatus and runs onPageShow or
 * onPageHide only when the status changes. Showing can start an auto refresh when data is empty or
 * stale, and hiding saves the adapter's HomeBaseModel items to the parent's FeedCacheManager. The
 * class also reacts to network, screen, news-status and remove-item broadcast events, pauses Glide
 * while the list scrolls fast, and times refreshes for OneTrack reports.
 */
package com.miui.newhome.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.home.feed.ui.fragment.main.HotMultiTabFragment;
import com.miui.home.feed.ui.fragment.main.MainMultiTabFragment;
import com.miui.home.feed.ui.fragment.video.VideoMultiTabFragment;
import com.miui.home.feed.ui.listcomponets.HeadVideoViewObject;
import com.miui.home.feed.ui.listcomponets.loading.FeedLoadingViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.home.feed.ui.listcomponets.shortvideolist.ShortVideoListBaseViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoDarkViewObject;
import com.miui.home.feed.ui.listcomponets.video.VideoFeedViewObject;
import com.miui.newhome.receiver.AppLifecycleDispatcher;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.UserActionModel;
import com.miui.newhome.util.AllTabRefreshTimeHelper;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.galterex.pro.feedview.MemoryCleaner;
import com.galterex.pro.receiver.HomePushManager;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 信息流基类，不管多tab 还是 单tab
 */
public abstract class BaseFeedFragment extends BaseTabFragment implements MultiTabFragment.ActionListener, NewsStatusManager.INewsStatusChangeListener,
        NetworkUtil.NetworkStatusChangeListener, ScreenStateManager.ScreenListener, AppStateListener {
    /**
     * mHandler reacts to this code by dropping every pending message and callback, which cancels a
     * like message that doLikeAction queued but has not yet delivered.
     */
    private static final int WHAT_CANCEL = 1;
    protected static final int WHAT_EXPOSE = 2;
    protected static final int EXPOSE_DELAY = 1000;
    private static boolean PRE_LOADED = false;

    public static final int PAGE_STATUS_SHOWING = 0;
    public static final int PAGE_STATUS_HINDING = 1;

    public static final int OPERATOR_TYPE_NONE = 0;
    public static final int OPERATOR_TYPE_BUTTON = 1;
    public static final int OPERATOR_TYPE_PULL = 2;
    public static final int OPERATOR_TYPE_RELOAD = 3;

    public static final String SAVE_KEY_PAGE_INDEX = "pageIndex";
    public static final String SAVE_KEY_LAST_HIDE_TIME = "lastHideTime";
    public static final String TAB_TITLE_STRING = "tab_title_string";

    /**
     * Delay in milliseconds before a like message is delivered, so an unlike within 3000 ms
     * cancels it and the like is never handled.
     */
    private static final int MESSAGE_DELAY = 3000;
    public static final int DURATION_ACTION = 100;
    private static final int VELOCITY_THRESHOLD = 5000;
    public static final long REFRESH_ON_SHOW_INTERVAL = 30 * 60 * 1000; // 设定一定时间没有刷新，在回到屏幕时自动刷新
    /**
     * Snapshots of the bold-font and bigger-font settings, compared in onResume to detect changes
     * made while the page was paused.
     */
    private boolean fontSizeBigger;
    private boolean fontBold;
    public String mChannelPath;
    /**
     * Starts true, so the first show refreshes. This class only reads it, to decide on auto
     * refresh, the loading page, network-triggered refresh and canScrollVertical. Its value comes
     * from subclasses.
     */
    protected boolean mIsDataEmpty = true;
    protected long mLastHideTime = 0;
    protected boolean mIsVisableToUser = false;
    /**
     * Starts as hiding, so the first updatePageStatus that finds every show condition true runs
     * onPageShow.
     */
    protected int mPageStatus = PAGE_STATUS_HINDING;
    protected Context mLauncherActivity;
    protected RecyclerView mRecyclerView;
    protected CommonRecyclerViewAdapter mCommonRecyclerViewAdapter;
    protected FeedCacheManager mFeedCacheManager;
    protected MultiTabFragment mParentMultiTabFragment;
    /**
     * Handler on the creating thread's looper. In this class only WHAT_CANCEL is acted on, and
     * messages with other what values, such as the like event, pass through unhandled.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_CANCEL) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    };
    protected boolean isPullToRefreshOpen;
    private FeedLoadingViewObject loadingViewObject;
    private List<BaseViewObject> loadingViewObjectList;
    /**
     * The hex identity hash in the tag lets log lines from several instances of this fragment be
     * told apart.
     */
    private String TAG = "BaseFeedFragment" + Integer.toHexString(System.identityHashCode(this));

    private RemoveItemReceiver mRefreshReceiver;
    public String mChanelType;   //频道类型（缓存key）
    public String mChanelName;   //频道名称
    private boolean mIsStaticChannel;  // 是否为静态频道

    public String mRefreshType;  //刷新类型
    public HashMap<String, Long> mRequestTimeMap = new HashMap<>();
    public long mRequestStartTime;
    public long mRequestSuccessTime;

    /**
     * Posted 100 ms after the home container hides. It detaches the adapter only if the page is
     * not visible to the user, and always empties the recycled view pool so cached view holders
     * can be freed. onHomeStateChanged cancels it if the container shows again before it runs.
     */
    private Runnable clearRecyclerRunnable = () -> {
        //如果当前是无用状态，则释放recyclerviewAdapter
        if (mRecyclerView != null && !mIsVisableToUser) {
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView.getRecycledViewPool().clear();
    };

    public abstract void refresh(String refreshType);
    public abstract String getPageName();

    protected void addMultiTabScrollListener() {
    }

    protected Destroyable getPresenter() {
        return null;
    }

    public boolean isShowing() {
        return mPageStatus == PAGE_STATUS_SHOWING;
    }

    protected abstract void onContainerStateChange(NewHomeState state);

    public abstract void removeItemData(String id);

    public abstract boolean onBackButtonPressed();

    /**
     * A page that is not showing never consumes back presses. A showing page leaves the choice to
     * the subclass.
     */
    @Override
    public final boolean onBackPressed() {
        if (isShowing()) {
            return onBackButtonPressed();
        }
        return false;
    }

    public String getPath() {
        return getPathByType();
    }

    /**
     * For a Main parent with type "news" this gives "mccMain-news", and with an empty type
     * "mccMain". A Hot parent always gets "mccHot-recommend", whatever the channel. A null or
     * other parent gets "mccMe".
     */
    public String getPathByType() {
        if (mParentMultiTabFragment instanceof MainMultiTabFragment) {
            return TextUtils.isEmpty(mChanelType) ? "mccMain" : "mccMain-" + mChanelType;
        }
        if (mParentMultiTabFragment instanceof VideoMultiTabFragment) {
            return TextUtils.isEmpty(mChanelType) ? "mccVideo" : "mccVideo-" + mChanelType;
        }
        if (mParentMultiTabFragment instanceof HotMultiTabFragment) {
            return "mccHot-recommend";
        }
        return "mccMe";
    }

    /**
     * Returns "" until getFeedCardManager has bound the parent. After that it returns the
     * localized bottom tab label, and any parent type not listed gets the my_homepage string.
     */
    public String getBottomTabName() {
        if (mParentMultiTabFragment == null) {
            return "";
        }
        if (mParentMultiTabFragment instanceof MainMultiTabFragment) {
            return getContext().getResources().getString(R.string.home_page);
        }
        if (mParentMultiTabFragment instanceof VideoMultiTabFragment) {
            return getContext().getResources().getString(R.string.tab_video);
        }
        if (mParentMultiTabFragment instanceof HotMultiTabFragment) {
            return getContext().getResources().getString(R.string.hot_tab_str);
        }
        return getContext().getResources().getString(R.string.my_homepage);
    }

    /**
     * With label "A" and channel name "B" the result is "A-B". A null channel name is appended as
     * the text "null" by string concatenation.
     */
    public String getPageTrackName() {
        return getBottomTabName() + "-" + getChanelName();
    }

    /**
     * Saves the list to the cache before anything else, so the cache holds what was on screen. It
     * then stamps the hide time, tells the adapter, and asks ImageLoader to clear memory.
     */
    public void onPageHide() {
        LogUtil.d(TAG, "onPageHide" + mChanelType);
        saveDatasToCache();
        mLastHideTime = System.currentTimeMillis();
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onPageHide();
        }
        ImageLoader.clearMemory(getContext());
    }

    /**
     * Records the page path in local preferences, then decides whether to auto refresh. After that
     * it stamps mLastHideTime with the show time and tells the adapter.
     */
    public void onPageShow() {
        PreferenceUtil.getLocalInstance().setString("page", getOneTrackPathByChannelName());
        LogUtil.d(TAG, mChanelType + " onPageShow context: " + getContext().toString());
        long currentTime = System.currentTimeMillis();
        FeedCacheManager feedCardManager = getFeedCardManager();
        // With no cache manager the timestamp is -1, so the gap is about the current epoch time
        // and timeout is always true.
        long refreshTimestamp = feedCardManager != null ? feedCardManager.getRefreshTimestamp(mChanelType) : -1;
        // The limit is 30*60*1000 = 1,800,000 ms. A refresh 40 minutes ago gives 2,400,000 >
        // 1,800,000, so the page refreshes, while 10 minutes ago does not. Math.abs also treats a
        // timestamp far in the future as stale.
        boolean timeout = Math.abs(currentTime - refreshTimestamp) > REFRESH_ON_SHOW_INTERVAL;
        LogUtil.d(TAG, mChanelType + "onPageShow refreshTimestamp = " + refreshTimestamp + " currentTime = " + currentTime + " timeout = " + timeout);

        // Any one trigger is enough: stale data, no data yet, or a pending location reported by
        // HomePushManager.
        if (timeout || mIsDataEmpty || HomePushManager.getInstance(getContext()).isLocationPending()) {
            refresh("auto_refresh");
        }
        mLastHideTime = currentTime;
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onPageShow();
        }
    }

    /**
     * Returns early for an unchanged status, so repeated updatePageStatus calls do not re-run show
     * or hide work. Each real transition, in either direction, releases the shared video player
     * before the show or hide callback.
     */
    private void setPageStatus(int pageStatus) {
        if (mPageStatus == pageStatus) {
            return;
        }
        VideoViewManager.instance().releaseVideoPlayer();
        mPageStatus = pageStatus;
        if (mPageStatus == PAGE_STATUS_SHOWING) {
            onPageShow();
        } else {
            onPageHide();
        }
    }

    protected void onRecyclerViewScrollStateChanged(int newState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Registers the remove-item receiver and the network and screen listeners. The receiver
        // and the network listener are removed in onDestroy, the screen listener in onDetach.
        super.onAttach(context);
        mLauncherActivity = context;
        LogUtil.d(TAG, "onAttach");
        initReceiver();
        NetworkUtil.registerNetWorkStatusChangeListener(this);
        ScreenStateManager.getInstance(context).addListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        fontBold = Settings.isUseBoldFont();
        fontSizeBigger = Settings.isFontSizeBigger();
        // Restores the last hide time after recreation, keeping the current value when the bundle
        // lacks the key.
        mLastHideTime = savedInstanceState != null ? savedInstanceState.getLong(SAVE_KEY_LAST_HIDE_TIME, mLastHideTime) : mLastHideTime;

        // Channel identity comes only from the arguments bundle. When there are no arguments these
        // fields stay null and the paths fall back to their empty-type forms.
        if (getArguments() != null) {
            mChanelType = getArguments().getString("channelType");
            mChanelName = getArguments().getString("channelName");
            mChannelPath = getArguments().getString("channelPath");
            mIsStaticChannel = getArguments().getBoolean("isStaticChannel", false);
        }
        // Paired with removeListener in onDestroy.
        AppLifecycleDispatcher.getInstance().addListener(this);
    }

    /**
     * Main and Video parents behave as in getPathByType. A Hot parent maps known channel types,
     * for example "weibo" gives "mccHot-weibo" and "all" gives "mccHot-whole_net". Unknown or
     * empty types give "mccHot-recommend". Any other parent gives "mccMe".
     */
    public String getChannelPath() {
        String ct;
        if (mParentMultiTabFragment instanceof MainMultiTabFragment) {
            ct = TextUtils.isEmpty(mChanelType) ? "mccMain" : "mccMain-" + mChanelType;
        } else if (mParentMultiTabFragment instanceof VideoMultiTabFragment) {
            ct = TextUtils.isEmpty(mChanelType) ? "mccVideo" : "mccVideo-" + mChanelType;
        } else if (mParentMultiTabFragment instanceof HotMultiTabFragment) {
            if (!TextUtils.isEmpty(mChanelType)) {
                try {
                    switch (mChanelType) {
                        case "all": {
                            ct = "mccHot-whole_net";
                            break;
                        }
                        case "zixun": {
                            ct = "mccHot-news";
                            break;
                        }
                        case "weibo": {
                            ct = "mccHot-weibo";
                            break;
                        }
                        case "zhihu": {
                            ct = "mccHot-zhihu";
                            break;
                        }
                        case "vido": {
                            ct = "mccHot-short_video";
                            break;
                        }
                        default: {
                            ct = "mccHot-recommend";
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ct = "mccHot-recommend";
                }
            } else {
                ct = "mccHot-recommend";
            }
        } else {
            ct = "mccMe";
        }
        return ct;
    }


    /**
     * An empty channel type returns "hot_recommend" before the parent is checked, whatever the
     * parent is.
     */
    public String getOneTrackPathByChannelName() {
        if (TextUtils.isEmpty(mChanelType)) {
            return "hot_recommend";
        }
        String path = null;
        // "hotsoon_video" becomes "minivideo". Any other type ending in "_video" loses that
        // suffix, so "funny_video" becomes "funny". Other types leave path null.
        if ("hotsoon_video".equals(mChanelType)) {
            path = "minivideo";
        } else if (mChanelType.endsWith("_video")) {
            path = mChanelType.replace("_video", "");
        }
        if (mParentMultiTabFragment instanceof MainMultiTabFragment) {
            // An empty type has already returned above, so this yields "main_" plus path, or
            // "main_" plus the raw type when path is empty. For example "funny_video" gives
            // "main_funny" and "sports" gives "main_sports".
            return !TextUtils.isEmpty(path) ? (!TextUtils.isEmpty(mChanelType) ? ("main_" + path) : "mccMain") :
                    (!TextUtils.isEmpty(mChanelType) ? ("main_" + mChanelType) : "mccMain");

        } else if (mParentMultiTabFragment instanceof VideoMultiTabFragment) {
            return !TextUtils.isEmpty(path) ? (!TextUtils.isEmpty(mChanelType) ? ("video_" + path) : "mccVideo") :
                    (!TextUtils.isEmpty(mChanelType) ? ("video_" + mChanelType) : "mccVideo");
        } else if (mParentMultiTabFragment instanceof HotMultiTabFragment) {
            // Hot pages report the channelPath argument as is, and "hot_recommend" when it is
            // absent.
            if (!TextUtils.isEmpty(mChannelPath)) {
                return mChannelPath;
            } else {
                return "hot_recommend";
            }
        } else {
            return "mccMe";
        }
    }

    public String getChanelName() {
        return mChanelName;
    }

    protected String getChanelType() {
        return mChanelType;
    }

    public boolean getIsStaticChannel() {
        return mIsStaticChannel;
    }

    /**
     * Only HomeBaseModel data carries a top tab interface. Any other item, or one without data,
     * yields null.
     */
    private String getTopTabInterfaceByViewObject(BaseViewObject viewObject) {
        if (viewObject != null && viewObject.getData() != null && viewObject.getData() instanceof HomeBaseModel) {
            return ((HomeBaseModel) viewObject.getData()).getTopTabInterface();
        }
        return null;
    }

    /**
     * Scans the adapter list in order and returns the first non-empty value. It returns null when
     * there is no adapter or no item has one.
     */
    protected String getTopTabInterface() {
        if (mCommonRecyclerViewAdapter != null) {
            for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
                String topTabInterface = getTopTabInterfaceByViewObject(viewObject);
                if (!TextUtils.isEmpty(topTabInterface)) {
                    return topTabInterface;
                }
            }
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent closes any dialog shown through DialogUtil.
        DialogUtil.dismissDialog(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the parent and cache manager before listeners and tracking need them.
        // mRecyclerView is used without a null check below, so it has to be assigned before this
        // runs.
        getFeedCardManager();
        NewsStatusManager.addNewsStatusChangeListener(this);
        addMultiTabScrollListener();
        isPullToRefreshOpen = Settings.isPullToRefreshEnable();
        setPullToRefrshEnable(isPullToRefreshOpen);
        mRecyclerView.addOnScrollListener(glideScrollListener);
        if (mCommonRecyclerViewAdapter != null) {
            // After binding finishes, the adapter calls back to report the refresh load to
            // OneTrack. onDataRefreshSuccess turns that callback on through setBindViewFinishAble.
            mCommonRecyclerViewAdapter.setBVFinishListener(new CommonRecyclerViewAdapter.onBindViewHolderFinishListener() {
                @Override
                public void onBindViewHolderFinish() {
                    trackRefreshLoad();
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Re-evaluates show or hide once the restored view state is in place.
        updatePageStatus();
    }

    @Override
    public void onParentFragmentHiddenChanged(boolean hidden) {
        updatePageStatus();
    }

    @Override
    public void onRefreshButtonClicked(View view, String refreshType) {
        if (isShowing()) {
            refresh(refreshType);
        }
    }

    @Override
    public void onRefresh() {
        // Auto refresh from the parent only happens when this page is showing and the home
        // container is shown.
        if (isShowing() && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            refresh("auto_refresh");
        }
    }

    @Override
    public void onHomeStateChanged(NewHomeState state) {
        // The subclass hears the new state before the page status is updated. On HIDE, onPageHide
        // has therefore already saved the cache before the list release is scheduled.
        onContainerStateChange(state);
        updatePageStatus();
        if (state == NewHomeState.HIDE) {
            AllTabRefreshTimeHelper.getInstance().resetRefreshTimes();
            // 延迟释放列表，期间重新显示时取消
            ThreadDispatcher.getInstance().postDelayToMainThread(clearRecyclerRunnable, 100L);
        } else if (state == NewHomeState.SHOW) {
            // The adapter may have been detached by clearRecyclerRunnable during an earlier hide,
            // so it is attached again here.
            if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(mCommonRecyclerViewAdapter);
            }
            // Cancels a release still pending from a recent HIDE, so a quick hide and show keeps
            // the list intact.
            ThreadDispatcher.getInstance().removeMainThreadCallbacks(clearRecyclerRunnable);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume pageStaus = " + mPageStatus);
        super.onResume();
        // XOR is true only when the setting changed since it was last seen. The snapshot is
        // updated and all items are told to rebind the title view, using its id as payload.
        if (fontBold ^ Settings.isUseBoldFont() && mCommonRecyclerViewAdapter != null) {
            fontBold = Settings.isUseBoldFont();
            mCommonRecyclerViewAdapter.notifyChangedAll(R.id.tv_feed_title);
        }
        if (fontSizeBigger ^ Settings.isFontSizeBigger() && mCommonRecyclerViewAdapter != null) {
            fontSizeBigger = Settings.isFontSizeBigger();
            mCommonRecyclerViewAdapter.notifyChangedAll(R.id.tv_feed_title);
        }
        // Pull-to-refresh may have been toggled in settings while paused, so the flag is re-read
        // on each resume.
        isPullToRefreshOpen = Settings.isPullToRefreshEnable();
        setPullToRefrshEnable(isPullToRefreshOpen);
        if (mIsVisableToUser) {
            PreferenceUtil.getLocalInstance().setString("page", getOneTrackPathByChannelName());
        }
    }

    /**
     * Does nothing until a parent is bound. Showing needs all three conditions: the home container
     * is shown, the fragment is visible to the user, and the parent is not hidden.
     */
    protected void updatePageStatus() {
        if (mParentMultiTabFragment == null) {
            return;
        }

        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW
                && mIsVisableToUser && !mParentMultiTabFragment.isHidden()) {
            LogUtil.v("MainLoad", TAG, "updatePageStatus(), set status = showing");
            setPageStatus(PAGE_STATUS_SHOWING);
        } else {
            LogUtil.v("MainLoad", TAG, "updatePageStatus(), set status = hiding, state = " + NewHomeInnerView.getNewHomeState() + ", isVisibleToUer = " + mIsVisableToUser + ", parentIsHidden = " + mParentMultiTabFragment.isHidden());
            setPageStatus(PAGE_STATUS_HINDING);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before updatePageStatus reads it.
        mIsVisableToUser = isVisibleToUser;
        updatePageStatus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the hide time that onCreate restores.
        outState.putLong(SAVE_KEY_LAST_HIDE_TIME, mLastHideTime);
    }

    @Override
    public void onScreenOff() {
        LogUtil.d(TAG, "锁屏");
        // Screen events are only forwarded to the adapter when one exists.
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onScreenOff();
        }
    }

    @Override
    public void onScreenOn() {
        LogUtil.d(TAG, "亮屏");
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onScreenOn();
        }
    }

    @Override
    public void onScreentPresent() {
        LogUtil.d(TAG, "开屏可用");
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.onScreenPresent();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        // Drops the parent reference and unregisters from the parent. The next getFeedCardManager
        // call binds and registers again.
        mParentMultiTabFragment = null;
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MultiTabFragment) {
            ((MultiTabFragment) parentFragment).removeActionListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
        // getPresenter returns null by default, so only subclasses that supply a presenter get it
        // destroyed.
        if (getPresenter() != null) {
            getPresenter().destroy();
        }
        unregisterReceiver();
        NewsStatusManager.removeNewsStatusChangeListener(this);
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
        AppLifecycleDispatcher.getInstance().removeListener(this);
        // Schedules a default foreground memory clean and resets the Weibo share handler as the
        // page goes away.
        MemoryCleaner.scheduleDefaultForegroundClean();
        ShareUtil.getInstance().resetWbShareHandler();
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        // Mirrors the ScreenStateManager registration done in onAttach.
        ScreenStateManager.getInstance(getContext()).removeListener(this);
        super.onDetach();
    }

    /**
     * Returns the cached manager only while both the manager and the parent are set. Otherwise, if
     * the parent is a MultiTabFragment, it binds it, registers this as its action listener and
     * takes its cache manager. It returns null for any other parent.
     */
    private FeedCacheManager getFeedCardManager() {
        if (mFeedCacheManager != null && mParentMultiTabFragment != null) {
            return mFeedCacheManager;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MultiTabFragment) {
            mParentMultiTabFragment = (MultiTabFragment) parentFragment;
            mParentMultiTabFragment.addActionListener(this);
            mFeedCacheManager = mParentMultiTabFragment.getFeedCacheManager();
        }
        return mFeedCacheManager;
    }

    protected void doLikeAction(HomeBaseModel model) {
        // A like is sent delayed by MESSAGE_DELAY with the like event ordinal as what. An unlike
        // sends WHAT_CANCEL at once, and the handler then clears the whole queue, dropping a like
        // sent less than 3000 ms earlier.
        Message message = new Message();
        message.obj = model;
        if (model.isLike()) {
            message.what = UserActionModel.EVENT_TYPE.item_like.ordinal();
            mHandler.sendMessageDelayed(message, MESSAGE_DELAY);
        } else {
            message.what = WHAT_CANCEL;
            mHandler.sendMessage(message);
        }
    }

    public void trackRefreshLoad() {
        // Reports with the time since the last successful data refresh, the stored refresh type
        // and the page path.
        OneTrackEvents.reportContentRefreshLoad(getOneTrackPathByChannelName(), mRefreshType, true, getRequestFinishTime());
    }

    public void removeViewObject(BaseViewObject viewObject) {
        if (viewObject == null) {
            return;
        }
        // Video items may own the shared player, so it is released before the item leaves the
        // list.
        if (viewObject instanceof HeadVideoViewObject
                || viewObject instanceof VideoFeedViewObject
                || viewObject instanceof VideoDarkViewObject) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
        if (mCommonRecyclerViewAdapter != null) {
            mCommonRecyclerViewAdapter.remove(viewObject);
        }
    }

    @Override
    public void onNewsStatusChange(boolean isRemove, String docId, int likeCount, int commentCount, boolean liked, FollowAbleModel followStatusData
            , boolean canRemove, int action) {
        // Nothing to update without a document id or when the list is empty.
        if (mCommonRecyclerViewAdapter == null || mCommonRecyclerViewAdapter.getItemCount() <= 0
                || TextUtils.isEmpty(docId)) {
            return;
        }

        List<BaseViewObject> list = mCommonRecyclerViewAdapter.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (BaseViewObject viewObject : list) {
            if (viewObject instanceof AbsNewsViewObject) {
                AbsNewsViewObject newsViewObject = (AbsNewsViewObject) viewObject;
                // Like and comment counts change only on the item whose data id equals docId.
                if (docId.equals(newsViewObject.getDataId())) {
                    newsViewObject.updateLikeAndCommentCnt(liked, likeCount, commentCount);
                }

                // Follow status is matched by author id, so every item by the same author is
                // updated, not only the item for docId.
                if (followStatusData != null && TextUtils.equals(followStatusData.getCpAuthorId(), newsViewObject.getCpAuhorId())) {
                    newsViewObject.updateFollowStatus(followStatusData.isFollowed());
                }
            }
            // Short video lists match docId themselves, so the whole event is passed on.
            if (viewObject instanceof ShortVideoListBaseViewObject) {
                ((ShortVideoListBaseViewObject) viewObject).updateLikestatus(docId, likeCount, commentCount, liked);
            }
        }
    }


    private void initReceiver() {
        // Guards against registering a second receiver when onAttach runs again.
        if (mRefreshReceiver != null) {
            return;
        }
        mRefreshReceiver = new RemoveItemReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(RemoveItemReceiver.ACTION_NAME);
        getContext().registerReceiver(mRefreshReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        if (mRefreshReceiver != null) {
            getContext().unregisterReceiver(mRefreshReceiver);
            // Clearing the field lets a later initReceiver register a fresh receiver.
            mRefreshReceiver = null;
        }
    }

    private class RemoveItemReceiver extends BroadcastReceiver {
        private static final String ACTION_NAME = "com.qxr.feedaction_remove_item_data";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the remove action is handled, and an empty id is ignored. The subclass's
            // removeItemData performs the actual removal.
            if (ACTION_NAME.equals(intent.getAction())) {
                String docId = intent.getStringExtra("remove_id");
                if (TextUtils.isEmpty(docId)) {
                    return;
                }
                removeItemData(docId);
            }
        }
    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus status) {
        // Auto refresh on reconnect needs all of these: connected, CTA agreed, no data yet, home
        // shown and page showing. The refresh is posted to the main thread.
        if (status.isConnected() && Settings.isCTAAgreed() && mIsDataEmpty
                && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW
                && isShowing()) {
            ThreadDispatcher.getInstance().postToMainThread(() -> refresh("auto_refresh"));
        }
    }

    @Override
    public void onNHAppForeground() {
    }

    @Override
    public void onNHAppBackground() {
    }

    private void resumeImageLoad() {
        // keep method independent and protect
        try {
            if (getContext() != null) {
                RequestManager requestManager = Glide.with(getContext());
                if (requestManager.isPaused()) {
                    requestManager.resumeRequests();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "resumeImageLoad: ", e);
        }
    }

    // ImageOptimizing:Pause Glide when recyclerView scroll too fast
    private void pauseImageLoad() {
        // keep method independent and protect
        try {
            if (getContext() != null) {
                RequestManager requestManager = Glide.with(getContext());
                if (!requestManager.isPaused()) {
                    requestManager.pauseRequests();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "pauseImageLoad: ", e);
        }
    }

    /**
     * Time since the last successful refresh. A success stamped 250 ms before binding finishes
     * reports 250.
     */
    public long getRequestFinishTime() {
        return System.currentTimeMillis() - mRequestSuccessTime;
    }

    public void setRequestStartTime() {
        mRequestStartTime = System.currentTimeMillis();
    }

    /**
     * Measures from the last setRequestStartTime call.
     */
    public long getRequestDuration() {
        return System.currentTimeMillis() - mRequestStartTime;
    }

    public void onDataRefreshSuccess(String refreshType) {
        // The time and type are stored before the bind-finish callback is enabled, so
        // trackRefreshLoad reads the values for this refresh.
        mRequestSuccessTime = System.currentTimeMillis();
        mRefreshType = refreshType;
        mCommonRecyclerViewAdapter.setBindViewFinishAble(true);
    }

    public void showLoadingPageIfDataEmpty(Context context) {
        // With no data, the adapter list is replaced by a one-item list holding a reused loading
        // view object, and the list scrolls to the top. The singleton list is built once and
        // reused.
        if (mIsDataEmpty) {
            if (loadingViewObject == null) {
                loadingViewObject = new FeedLoadingViewObject(context);
            }
            if (loadingViewObjectList == null) {
                loadingViewObjectList = Collections.singletonList(loadingViewObject);
            }
            mCommonRecyclerViewAdapter.setList(loadingViewObjectList);
            mRecyclerView.scrollToPosition(0);
        }
    }

    public boolean canScrollVertical() {
        // The list can scroll only when data exists and the content height is greater than the
        // visible extent.
        if (!mIsDataEmpty && mRecyclerView != null) {
            return (mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent());
        }
        return false;
    }

    @Override
    public void setCanPullDown(boolean can) {
        setPullToRefrshEnable(can);
    }

    protected void setPullToRefrshEnable(boolean can) {
    }

    /**
     * Pauses Glide requests while the list drags or settles or moves fast, and resumes them when
     * idle or slow. It also forwards scroll states to onRecyclerViewScrollStateChanged.
     */
    private RecyclerView.OnScrollListener glideScrollListener = new RecyclerView.OnScrollListener() {
        // ImageOptimizing:Pause Glide when recyclerView scroll too fast
        private long lastScrollTime;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            onRecyclerViewScrollStateChanged(newState);
            // Idle resumes image loading, while dragging and settling pause it. onScrolled may
            // then resume it mid-scroll when the speed is low.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    resumeImageLoad();
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    pauseImageLoad();
                    break;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Speed is only judged while the list is moving.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (lastScrollTime != 0) {
                // Velocity is dy over the seconds since the last callback. For dy = 100 px after
                // 10 ms, 100 / 0.01 = 10000 px/s, which is above 5000 and pauses. For dy = 20 px
                // after 16 ms, 20 / 0.016 = 1250 px/s, which resumes.
                float deltaSeconds = (System.currentTimeMillis() - lastScrollTime) / 1000f;
                // Two callbacks within the same millisecond give zero seconds, so the division is
                // skipped and lastScrollTime is left as it is.
                if (deltaSeconds == 0f) {
                    return;
                }
                float yVelocity = Math.abs(dy / deltaSeconds);
                if (yVelocity > 0) {
                    if (yVelocity < VELOCITY_THRESHOLD) { // 速度阈值为5000
                        resumeImageLoad();
                    } else {
                        pauseImageLoad();
                    }
                }
            }
            lastScrollTime = System.currentTimeMillis();
        }
    };

    /**
     * Hook for subclasses to filter or reshape models before caching. Returning null or an empty
     * list skips the save.
     */
    protected List<HomeBaseModel> viewToCache(ArrayList<HomeBaseModel> homeBaseModels) {
        return homeBaseModels;
    }

    /**
     * Collects the data of every adapter item that is a HomeBaseModel with a non-empty viewType.
     * It then saves the list under the channel type when the result is not empty.
     */
    protected void saveDatasToCache() {
        if (getFeedCardManager() == null) {
            LogUtil.d("FeedCacheMan", "null mFeedCacheManager");
            return;
        }

        ArrayList<HomeBaseModel> homeBaseModels = new ArrayList<>();
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getList() != null
                && !mCommonRecyclerViewAdapter.getList().isEmpty()) {
            for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
                Object data = viewObject.getData();
                if (data instanceof HomeBaseModel) {
                    HomeBaseModel homeBaseModel = (HomeBaseModel) data;
                    if (!TextUtils.isEmpty(homeBaseModel.viewType)) {
                        homeBaseModels.add(homeBaseModel);
                    }
                }
            }
        }

        List<HomeBaseModel> homeBaseModelList = viewToCache(homeBaseModels);
        // An empty result leaves any earlier cache for this channel untouched instead of
        // overwriting it.
        if (homeBaseModelList != null && !homeBaseModelList.isEmpty()) {
            getFeedCardManager().saveCache(mChanelType, homeBaseModelList);
        }
    }
}
