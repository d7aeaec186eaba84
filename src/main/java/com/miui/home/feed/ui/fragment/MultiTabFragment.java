/*
 * Shows a row of channel tabs over a view pager for one bottom-tab type, which a subclass sets in
 * initTabType. Tab lists arrive through onGetTabs, either from MultiTabPresenter or restored from
 * saved state, and refill the pager adapter and the title navigator. Taps on titles and page
 * changes keep mCurrentItemPosition in step. Back, refresh, state and intent events from
 * NewHomeInnerView are passed on to registered child listeners; back and refresh are passed on
 * only while this type's bottom tab is selected. A broadcast from the channel editor reloads or
 * reselects tabs. syncTabIfNeed and initPresenter call syncTabs2 only when the stored sync time
 * for the tab type is over thirty minutes old.
 */
package com.miui.home.feed.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.market.sdk.utils.d;
import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.ui.fragment.main.SelectedFragment;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.base.BaseTabFragment;
import com.miui.newhome.base.AppStateListener;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.receiver.AppLifecycleDispatcher;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.TopBackgroundHelper;
import com.miui.newhome.view.MyViewPager;
import com.miui.newhome.view.TabView;
import com.miui.newhome.view.adapter.AppFragmentPagerAdapter;
import com.miui.newhome.view.appbarlayout.CoordinatorViewPager;
import com.miui.newhome.view.appbarlayout.ViewPagerHelper;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.indicator.CommonNavigator;
import com.miui.newhome.view.indicator.CommonNavigatorAdapter;
import com.miui.newhome.view.indicator.IPagerIndicator;
import com.miui.newhome.view.indicator.IPagerTitleView;
import com.miui.newhome.view.indicator.LinePagerIndicator;
import com.miui.newhome.view.indicator.MagicIndicator;
import com.galterex.pro.feed.TabsPresenter;
import com.galterex.pro.feed.TabsView;
import com.galterex.pro.feed.MultiTabPresenter;
import com.galterex.pro.channel.ChannelListFragment;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多tab页面基类，Tab数据由{@link MultiTabPresenter}加载
 */
public abstract class MultiTabFragment extends BaseTabFragment
        implements TabsView, NewHomeInnerView.ActionListener,
        AppStateListener, NetworkUtil.NetworkStatusChangeListener {
    /**
     * Bottom-tab types stored in mMultiTabType; they are also appended to the sync-time key and
     * passed to the presenter, ChannelHelper and the channel editor.
     */
    public static final int MULTI_TAB_TYPE_MAIN = 0;
    public static final int MULTI_TAB_TYPE_VIDEO = 1;
    public static final int MULTI_TAB_TYPE_HOT = 3;

    /**
     * Minimum gap between tab syncs: 30 * 60 * 1000 = 1,800,000 ms, which is thirty minutes.
     */
    public static final long SYNC_TAB_TIMA = 30 * 60 * 1000L;
    /**
     * Prefix of the per-type sync-time key; for the video type (1) the key read is this prefix
     * followed by "1".
     */
    public static final String KEY_LAST_SYNC_TAB_TIME = "key_new_last_cync_tab_time_";
    public static final String SYNC_TAB_CONFIG_FILE = "com.miui.newhome_tab_config";
    /**
     * Index passed to getTabsByIndex when there is no saved state to restore from.
     */
    public static final int TAB_INDEX_DEFAULT = Integer.MAX_VALUE;

    public static final String TAG = "MultiTabFragment";

    public static final int DELAY_TIME = 300;
    private SharedPreferences mSharedPreferences;
    private List<ActionListener> mActionListenerList = new ArrayList<>();
    protected AppFragmentPagerAdapter mAdapter;
    protected CommonNavigator mCommonNavigatorView;
    protected CommonNavigatorAdapter mNavigatorAdapter;
    protected CoordinatorViewPager mViewPager;
    protected int mMultiTabType;
    private ChannelEditBroadCastReciver mChannelEditBroadCastReciver;
    /**
     * Bundles parallel to mTitles and mFragmentList; it stays null until onGetTabs runs, and
     * onSaveInstanceState uses that to decide whether there is a tab list to save.
     */
    ArrayList<Bundle> mBundles;
    protected ArrayList<TabModel> mTitles = new ArrayList<>();
    protected MultiTabPresenter mMultiTabPresenter;
    /**
     * Selected tab index, shared by the pager listener, onGetTabs, the channel-edit receiver and
     * saved state; it can briefly point past the list, so readers bound-check it.
     */
    protected int mCurrentItemPosition;
    /**
     * Channel editor opened by the more button; onBackPressed and onHiddenChanged check whether it
     * is visible before handing back-handling to it.
     */
    private ChannelListFragment channel = null;
    protected View mHasNewChannelIndicator;
    private View mDividLineView;
    protected View mShapTransView;
    private NewHomeInnerView mNewHomeView;
    protected View mTabContainerRl;
    private Timer mBottomTabTimer;
    private String mBottomTabName;
    protected View mTabMoreView;
    protected ImageView mTabMoreImage;
    /**
     * Set once the default first tab has been reported from onGetTabs, so that later reloads at
     * position 0 do not report it again.
     */
    private boolean hasTrackDefaultTopTab; // 是否已上报默认Top tab的点击
    /**
     * Fragment classes for each tab, in the same order as mTitles and mBundles; class names from
     * this list are saved so that the classes can be reloaded by name.
     */
    List<Class> mFragmentList = new ArrayList<>();

    public boolean canScrollVertical() {
        Fragment fragment = getCurrentFragment();
        // Vertical scrolling is only possible when the current page is a BaseFeedFragment and that
        // page says it can scroll.
        return fragment instanceof BaseFeedFragment && ((BaseFeedFragment) fragment).canScrollVertical();
    }

    public String getChannelKey() {
        // Falls back to "recommend" when the adapter or its titles are missing, or the selected
        // index lies beyond them.
        TabModel tabModel = (mAdapter != null
                && mAdapter.mFragmentTitles != null
                && mCurrentItemPosition < mAdapter.mFragmentTitles.size()) ? mAdapter.mFragmentTitles.get(mCurrentItemPosition) : null;
        return tabModel == null ? "recommend" : tabModel.channelKey;
    }

    public int getChannelKeyIndex(String channelKey) {
        int index = -1;
        // Lookups need more than one tab; with zero or one tab the result is -1, as it is for an
        // unknown key.
        if (mAdapter != null && mAdapter.getCount() > 1) {
            index = mAdapter.getChannelKeyPosition(channelKey);
        }
        return index;
    }

    public Fragment getCurrentFragment() {
        if (mViewPager != null && mAdapter != null) {
            return mAdapter.getCurrentFragment();
        }
        return null;
    }

    public int getCurrentItemPosition() {
        return mCurrentItemPosition;
    }

    public String getCurrentPathForOneTrack() {
        if (!d.a(mTitles) && mTitles.size() > mCurrentItemPosition) {
            TabModel tabModel = mTitles.get(mCurrentItemPosition);
            if (tabModel != null) {
                String key = tabModel.channelKey;
                switch (mMultiTabType) {
                    case MULTI_TAB_TYPE_MAIN:
                        // Builds the reported path from the channel key; for example "" gives
                        // "main", "hotsoon_video" gives "main_minivideo", "funny_video" gives
                        // "main_funny", "main_news" stays as it is, and "tech" gives "main_tech".
                        return TextUtils.isEmpty(key) ? "main" : "hotsoon_video".equals(key) ? "main_minivideo" : key.endsWith("_video") ? "main_" + key.replace("_video", "") : key.contains("main") ? key : "main_" + key;
                    case MULTI_TAB_TYPE_VIDEO:
                        // Same mapping with a "video" prefix, but keys containing "main" still get
                        // the prefix: "tech" gives "video_tech".
                        return TextUtils.isEmpty(key) ? "video" : "hotsoon_video".equals(key) ? "video_minivideo" : key.endsWith("_video") ? "video_" + key.replace("_video", "") : "video_" + key;
                    case MULTI_TAB_TYPE_HOT:
                        // The hot type reports the tab's feedChannel instead of its channel key,
                        // defaulting to "hot_recommend"; any other tab type falls through and gets
                        // "".
                        return TextUtils.isEmpty(tabModel.feedChannel) ? "hot_recommend" : tabModel.feedChannel;
                }
            }
        }
        return "";
    }

    public FeedCacheManager getFeedCacheManager() {
        return mNewHomeView != null ? mNewHomeView.getFeedCacheManager() : null;
    }

    @Override
    public String getPath() {
        Fragment currentFragment = getCurrentFragment();
        String childPath = "";
        if (currentFragment instanceof BaseFeedFragment) {
            childPath = ((BaseFeedFragment) currentFragment).getPath();
        }
        return childPath;
    }

    public boolean isCurrentTabSelected() {
        if (mNewHomeView == null) return false;
        return mNewHomeView.isCurrentTabSelected(mMultiTabType);
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.v("MainLoad", TAG, "onBackPressed() called");
        // Back presses belong to whichever bottom tab is showing; when another type is selected
        // this fragment declines without touching the editor or the children.
        if (!isCurrentTabSelected()) {
            return false;
        }
        // The channel editor gets first claim on back; its answer is returned as it is, and the
        // children are not asked.
        if (channel != null && channel.isVisible()) {
            LogUtil.v(TAG, "onBackPressed: channel editor consumed");
            return channel.onBackPressed();
        }

        // Children are asked in registration order, and the first one that consumes the press
        // stops the loop.
        for (NewHomeInnerView.ActionListener listener : mActionListenerList) {
            if (listener.onBackPressed()) {
                LogUtil.v(TAG, "onBackPressed: action listener consumed, " + listener);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkUtil.registerNetWorkStatusChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listener removal is paired with the addListener call in onNHCreateView, but it happens
        // here in onDestroy rather than in onDestroyView.
        AppLifecycleDispatcher.getInstance().removeListener(this);
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in onNHCreateView, so it is unregistered together with the
        // view.
        unRegisterChannelEditReceiver();
        if (mNewHomeView != null) {
            mNewHomeView.removeActionListener(this);
            mNewHomeView = null;
        }
        // Children register per view, so they are dropped when the view goes away.
        mActionListenerList.clear();
    }

    @Override
    public void onGetTabs(List<Class> fragmentList, List<TabModel> titleList, List<Bundle> bundleList, int itemPosition, int adapterType, boolean hasNewChannel) {
        LogUtil.v("MainLoad", TAG, "onGetTabs() called, fragment list = " + fragmentList);
        // A null fragment list leaves the previous classes in place, but the bundles and titles
        // are still replaced; bundleList and titleList must be non-null because they are copied
        // with addAll.
        if (fragmentList != null) {
            mFragmentList.clear();
            mFragmentList.addAll(fragmentList);
        }

        mBundles = new ArrayList<>();
        mBundles.addAll(bundleList);
        mTitles.clear();
        mTitles.addAll(titleList);
        Activity mActivity = getContext() instanceof Activity ? (Activity) getContext() : null;
        // Pages are rebuilt unless the host Activity is already destroyed; a context that is not
        // an Activity also passes this check.
        if (mActivity == null || !mActivity.isDestroyed()) {
            if (mAdapter != null && fragmentList != null && fragmentList.size() > 0) {
                mAdapter.clear(false);
                mAdapter.addChannelFragments(fragmentList, titleList, bundleList);
                // An index of -1 keeps the current selection, and the selection is then clamped to
                // the last tab; for example, a current index of 5 with three new tabs becomes 2.
                mCurrentItemPosition = itemPosition == -1 ? mCurrentItemPosition : itemPosition;
                mCurrentItemPosition =
                        fragmentList.size() > mCurrentItemPosition ? mCurrentItemPosition : fragmentList.size() - 1;
                mViewPager.setCurrentItem(mCurrentItemPosition, false);
                mCommonNavigatorView.setCurrentPosition(mCurrentItemPosition);
                mNavigatorAdapter.notifyDataSetChanged();
                if (mHasNewChannelIndicator != null) {
                    mHasNewChannelIndicator.setVisibility(hasNewChannel ? View.VISIBLE : View.GONE);
                }
                // Reports the default first tab and its channel type once per fragment instance.
                if (mCurrentItemPosition == 0 && !hasTrackDefaultTopTab) {
                    trackTopTabClick();
                    hasTrackDefaultTopTab = true;
                    if (getCurrentFragment() instanceof BaseFeedFragment) {
                        onChannelTypeChange(((BaseFeedFragment) getCurrentFragment()).mChanelType);
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment closes an open channel editor through the editor's own back
            // handling.
            if (channel != null && channel.isVisible()) {
                channel.onBackPressed();
            }
        } else {
            // Each child is told about hide and show changes in both directions, whatever state
            // the editor was in.
            trackBottomTabShow();
        }
        for (ActionListener listener : mActionListenerList) {
            listener.onParentFragmentHiddenChanged(hidden);
        }
    }

    @Override
    public void onHomeStateChanged(NewHomeState state) {
        LogUtil.v("MainLoad", TAG, "onHomeStateChanged() called with: state = [" + state + "]");
        switch (state) {
            case SHOW:
                trackBottomTabShow();
                // Each time the home view is shown, a tab sync is tried; syncTabIfNeed applies the
                // thirty-minute gate.
                syncTabIfNeed();
                break;
        }
        for (NewHomeInnerView.ActionListener listener : mActionListenerList) {
            listener.onHomeStateChanged(state);
        }
    }

    @Override
    public void onNHAppBackground() {
        // Timer changes happen only while home is shown; a selected tab whose window has focus
        // keeps its timer running, and any other case pauses it.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            if (isCurrentTabSelected() && NewHomeInnerView.mIsHasWindowFocus) {
                startBottomTabTimer();
            } else {
                pauseBottomTabTimer();
            }
        }
    }

    @Override
    public void onNHAppForeground() {
        if (isCurrentTabSelected()) {
            startBottomTabTimer();
        }
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.v(TAG, "onNHCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        View rootView = getRootView(inflater);
        // The preferences must be loaded before initPresenter reads the sync time from
        // onViewCreated; this method runs first in that order.
        mSharedPreferences = ApplicationUtil.getApplication().getSharedPreferences(SYNC_TAB_CONFIG_FILE, Context.MODE_PRIVATE);
        // initTabType sets mMultiTabType before initView and the presenter use it.
        initTabType();
        initView(rootView);
        AppLifecycleDispatcher.getInstance().addListener(this);
        registerChannelEditReceiver();
        return rootView;
    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus netWorkStatus) {
        // Needs a connection and isCTAAgreed to be true; it then syncs only when there are no
        // cached channels for this type, a presenter exists and home is shown, and it skips the
        // thirty-minute gate.
        if (netWorkStatus.isConnected() && Settings.isCTAAgreed()) {
            if (ListUtil.isEmpty(ChannelHelper.getLocalCacheAllChannels(mMultiTabType)) && mMultiTabPresenter != null && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                mMultiTabPresenter.syncTabs2(mMultiTabType);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.v("MainLoad", TAG, "onNewIntent() called with: intent = [" + intent + "]");
        for (NewHomeInnerView.ActionListener listener : mActionListenerList) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBottomTabTimer();
    }

    @Override
    public void onRefresh() {
        LogUtil.v("MainLoad", TAG, "onRefresh() called");
        if (!isCurrentTabSelected()) {
            return;
        }
        for (NewHomeInnerView.ActionListener listener : mActionListenerList) {
            listener.onRefresh();
        }
    }

    @Override
    public void onRefreshButtonClicked(View v, String oneTrackRefreshType) {
        LogUtil.v("MainLoad", TAG, "onRefreshButtonClicked() called with: oneTrackRefreshType = [" + oneTrackRefreshType + "]");
        if (!isCurrentTabSelected()) {
            return;
        }
        for (NewHomeInnerView.ActionListener listener : mActionListenerList) {
            listener.onRefreshButtonClicked(v, oneTrackRefreshType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackBottomTabShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones read back in initPresenter.
        outState.putInt("currentPosition", mCurrentItemPosition);
        // The tab lists are written only after onGetTabs has run at least once.
        if (mBundles != null) {
            outState.putParcelableArrayList("bundles", mBundles);
            outState.putSerializable("titles", mTitles);
            ArrayList<String> fragmentNames = new ArrayList<>();
            if (mFragmentList != null) {
                for (Class fragmentClass : mFragmentList) {
                    fragmentNames.add(fragmentClass.getName());
                }
            }
            outState.putStringArrayList("fragments", fragmentNames);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to home-level events from the shared instance; restoring state afterwards
        // lets initPresenter read the home state from NewHomeInnerView.
        mNewHomeView = NewHomeInnerView.getInstance();
        if (mNewHomeView != null) {
            mNewHomeView.addActionListener(this);
        }
        restoreSavedInstanceState(savedInstanceState);
    }

    public void addActionListener(ActionListener listener) {
        // Adding the same listener twice is ignored, so each one gets each event once.
        if (!mActionListenerList.contains(listener)) {
            mActionListenerList.add(listener);
        }
    }

    protected View getRootView(LayoutInflater inflater) {
        // Inflates the layout without a parent, so the caller attaches the returned view.
        return inflater.inflate(R.layout.fragment_home_page, null);
    }

    protected abstract void initTabType();

    protected void initPresenter(Bundle savedInstanceState) {
        setMultiTabPresenter();
        // These locals hold the restored lists separately from the fields; onGetTabs copies them
        // into the fields.
        ArrayList<Bundle> mBundles = null;
        ArrayList<TabModel> mTitles = null;
        List<Class> fragmentList = new ArrayList<>();
        if (savedInstanceState != null) {
            // Restores the selection first, so that onGetTabs below receives it as the item
            // position.
            mCurrentItemPosition = savedInstanceState.getInt("currentPosition", 0);
            mBundles = savedInstanceState.getParcelableArrayList("bundles");
            mTitles = (ArrayList<TabModel>) savedInstanceState.getSerializable("titles");
            ArrayList<String> fragmentNames = savedInstanceState.getStringArrayList("fragments");
            if (fragmentNames != null) {
                LogUtil.v("MainLoad", TAG, "initPresenter() called, saved fragments = " + fragmentNames);
                for (String name : fragmentNames) {
                    try {
                        // A class name that fails to load is skipped, so the restored fragment
                        // list can end up shorter than the titles and bundles.
                        fragmentList.add(Class.forName(name));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Saved bundles mean the tabs are rebuilt locally without a presenter call; otherwise the
        // presenter loads them.
        if (mBundles != null) {
            onGetTabs(fragmentList, mTitles, mBundles, mCurrentItemPosition, 0, false);
        } else {
            mMultiTabPresenter.getTabsByIndex(mMultiTabType, TAB_INDEX_DEFAULT);
        }
        // A missing key reads as 0, which triggers a sync on the first showing; otherwise a sync
        // happens only when more than 1,800,000 ms have passed.
        long lastSyncTime = mSharedPreferences.getLong(KEY_LAST_SYNC_TAB_TIME + mMultiTabType, 0L);
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            if ((lastSyncTime == 0L || System.currentTimeMillis() - lastSyncTime > SYNC_TAB_TIMA)){
                mMultiTabPresenter.syncTabs2(mMultiTabType);
            }
        }
    }

    protected void initTabMoreView(View rootView) {
        mTabMoreView = rootView.findViewById(R.id.fl_tab_more);
        mTabMoreView.setOnClickListener(v -> {
            // Repeated rapid taps are ignored, so that only one editor is opened.
            if (QuickClickUtils.isQuick()) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bottom_tab_name", mBottomTabName);
                jsonObject.put("is_redspot", mHasNewChannelIndicator != null && mHasNewChannelIndicator.getVisibility() == View.VISIBLE);
            } catch (JSONException e) {
            }
            if (getParentFragmentManager() != null) {
                // A new editor replaces whatever is in the shared float container of the parent
                // manager; commitAllowingStateLoss lets this commit go through even after state
                // has been saved.
                channel = new ChannelListFragment();
                channel.setTabIndex(mMultiTabType);
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.float_page_container, channel);
                transaction.commitAllowingStateLoss();
            }

            // Opening the editor clears the new-channel dot for the whole tab row.
            if (mHasNewChannelIndicator != null) {
                mHasNewChannelIndicator.setVisibility(View.GONE);
            }
        });
    }

    protected void initView(View rootView) {
        mHasNewChannelIndicator = rootView.findViewById(R.id.indicator_has_new_channel);
        mDividLineView = rootView.findViewById(R.id.multi_divid_line);
        mShapTransView = rootView.findViewById(R.id.bg_tab_more);
        mTabMoreImage = (ImageView) rootView.findViewById(R.id.iv_tab_more);
        initTabMoreView(rootView);
        // The pager is set up before the indicator because setupIndicator binds to mViewPager.
        setupViewPager(rootView);
        setupIndicator(rootView);
    }

    private void notifyCurrentPageChanged() {
        if (mTitles == null || mCurrentItemPosition >= mTitles.size())
            return;
        TabModel tabModel = mTitles.get(mCurrentItemPosition);
        // Viewing a new channel clears its flag in memory and stores that through ChannelHelper;
        // the dot is hidden only once no title is still marked new.
        if (tabModel != null && tabModel.isNewChannel) {
            tabModel.isNewChannel = false;
            ChannelHelper.markChannelIgnoreNewTag(mMultiTabType, tabModel.channelKey);
            boolean allIgnored = true;
            for (TabModel title : mTitles) {
                if (title.isNewChannel) {
                    allIgnored = false;
                    break;
                }
            }
            if (allIgnored && mHasNewChannelIndicator != null) {
                mHasNewChannelIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void pauseBottomTabTimer() {
        if (mBottomTabTimer != null) {
            mBottomTabTimer.pauseTimer();
        }
    }

    protected void registerChannelEditReceiver() {
        mChannelEditBroadCastReciver = new ChannelEditBroadCastReciver();
        getContext().registerReceiver(mChannelEditBroadCastReciver, new IntentFilter("com.miui.newhome_my_channel_changed"));
    }

    public void removeActionListener(ActionListener listener) {
        mActionListenerList.remove(listener);
    }

    public void resetTabSelected(String channelKey) {
        LogUtil.d("NewHome:Push", "resetTabSelected=" + channelKey);
        // Falls back to asking the presenter for the tab by id when there is no usable pager,
        // there are one or no tabs, or the key is unknown; otherwise it jumps straight to the tab.
        if (mAdapter == null || mAdapter.getCount() <= 1 || mAdapter.getChannelKeyPosition(channelKey) < 0 || mViewPager == null) {
            if (mMultiTabPresenter != null) {
                mMultiTabPresenter.getTabsById(mMultiTabType, channelKey);
            }
            return;
        }
        mViewPager.setCurrentItem(mAdapter.getChannelKeyPosition(channelKey), false);
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {
        for (ActionListener listener : mActionListenerList) {
            listener.setCanPullDown(canPullDown);
        }
    }

    public void setCurrentTabPosition(int position) {
        setCurrentTabPosition(position, false);
    }

    public void setCurrentTabPosition(int position, boolean smooth) {
        // The index is stored even when the pager is absent, so it applies when the tabs load.
        mCurrentItemPosition = position;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smooth);
        }
    }

    @Override
    public void setPresenter(TabsPresenter presenter) {
    }

    /**
     * Subclasses can override this to supply a different presenter before the tabs load.
     */
    protected void setMultiTabPresenter() {
        mMultiTabPresenter = new MultiTabPresenter(this);
    }

    public void setRefreshButtonVisible(boolean visible) {
        if (mNewHomeView != null) {
            mNewHomeView.setRefreshButtonVisible(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setupIndicator(View rootView) {
        LogUtil.v(TAG, "setupIndicator() called with: rootView = [" + rootView + "]");
        mTabContainerRl = rootView.findViewById(R.id.tab_rl);
        MagicIndicator magicIndicator = (MagicIndicator) rootView
                .findViewById(R.id.tabs);
        mCommonNavigatorView = new CommonNavigator(getContext());
        mNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows the pager adapter, so notifyDataSetChanged in onGetTabs
                // rebuilds the titles after the pages change.
                return mAdapter == null ? 0 : mAdapter.getCount();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(context.getResources().getDimensionPixelSize(R.dimen.indicator_line_height));
                indicator.setLineWidth(context.getResources().getDimensionPixelSize(R.dimen.indicator_line_width));
                indicator.setRightPadding(0);
                indicator.setBottomPadding(0);
                indicator.setRoundRadius(context.getResources().getDimensionPixelSize(R.dimen.indicator_round_radius));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // The indicator line is white over an immersive top background and uses the theme
                // color otherwise.
                indicator.setColors(
                        TopBackgroundHelper.getInstance().isTopImmersive() ?
                                getResources().getColor(R.color.white_no_dark)
                                : context.getResources().getColor(R.color.theme_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                TabView titleView = (TabView) LayoutInflater.from(context).inflate(R.layout.layout_tab, null);
                LogUtil.v(TAG, "getTitleView() called with: context = [" + context + "], index = [" + index + "]");
                TabModel tabModel = null;
                if (mAdapter != null && mAdapter.mFragmentTitles != null
                        && index < mAdapter.mFragmentTitles.size()) {
                    tabModel = mAdapter.mFragmentTitles.get(index);
                    LogUtil.v(TAG, "getTitleView() called with: tabModel = " + tabModel);
                    if (tabModel != null) {
                        // A showType of "2" selects the icon and any other value selects the text
                        // title; a tab lacking the chosen field is left as the layout inflated it.
                        if (tabModel.title != null && !"2".equals(tabModel.showType)) {
                            titleView.setTitle(tabModel.title);
                            titleView.showTitleView();
                            titleView.hideImageView();
                        }
                        if (tabModel.icon != null && "2".equals(tabModel.showType)) {
                            titleView.setIconUrl(tabModel.icon);
                            titleView.hideTitleView();
                            titleView.showImageView();
                        }
                    }
                }
                return titleView;
            }

            @Override
            public void onChildClick(int i, String title) {
                // Any tab tap resets the stored entry to the default.
                PreferenceUtil.getLocalInstance().setString("entry", "defaultentry"); // 切换到tab时，设置entry为默认
                int currentItem = mViewPager.getCurrentItem();
                if (i != currentItem) {
                    // Neighbouring tabs scroll with animation; farther tabs jump directly, and the
                    // navigator is told about it at once, so tapping tab 5 from tab 2 jumps while
                    // tapping tab 3 slides.
                    if (i == currentItem + 1 || i == currentItem - 1) {
                        mViewPager.setCurrentItem(i, true);
                    } else {
                        mViewPager.setCurrentItem(i, false);
                        mCommonNavigatorView.onPageSelected(i);
                    }
                }
            }
        };
        mCommonNavigatorView.setAdapter(mNavigatorAdapter);
        magicIndicator.setNavigator(mCommonNavigatorView);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    protected void setupViewPager(View rootView) {
        mViewPager = (CoordinatorViewPager) rootView.findViewById(R.id.viewpager);
        // The child fragment manager keeps the tab pages nested under this fragment.
        FragmentManager fm = getChildFragmentManager();
        mAdapter = new AppFragmentPagerAdapter(fm);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.addOnPageChangeListener(new MyViewPager.OnMyPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    PreferenceUtil.getLocalInstance().setString("entry", "defaultentry");
                }
            }


            @Override
            public void onPageSelected(int position) {
                // Updates the shared index first, because notifyCurrentPageChanged and the posted
                // report both read it.
                mCurrentItemPosition = position;
                notifyCurrentPageChanged();
                trackTopTabClick();
                Fragment currentFragment = mAdapter.getFragment(position);
                if (currentFragment instanceof BaseFeedFragment) {
                    BaseFeedFragment baseFeedFragment = (BaseFeedFragment) currentFragment;
                    String path = baseFeedFragment.getOneTrackPathByChannelName();
                    // Stores the selected page's path in preferences, then passes its channel type
                    // to onChannelTypeChange.
                    PreferenceUtil.getLocalInstance().setString("page", path);
                    onChannelTypeChange(baseFeedFragment.mChanelType);
                }
            }
        });
    }

    /**
     * A hook for subclasses, called with the channel type of a newly selected feed page; by
     * default it does nothing.
     */
    protected void onChannelTypeChange(String channelType) {

    }

    public void syncTabIfNeed() {
        long interval = 0L;
        if (mSharedPreferences != null) {
            long lastSyncTabTime = mSharedPreferences.getLong(KEY_LAST_SYNC_TAB_TIME + mMultiTabType, 0);
            interval = System.currentTimeMillis() - lastSyncTabTime;
        }
        // A negative interval, where the clock sits before the stored time, also syncs; with no
        // preferences the interval stays 0 and no sync happens.
        if (NetworkUtil.getSavedNetWorkStatus().isConnected() && (interval < 0 || interval > SYNC_TAB_TIMA)) {
            if (mMultiTabPresenter != null) {
                mMultiTabPresenter.syncTabs2(mMultiTabType);
            }
        }
    }

    public void updateRefreshButton() {
        if (getCurrentFragment() instanceof SelectedFragment) {
            setRefreshButtonVisible(((SelectedFragment) getCurrentFragment()).refreshButtonVisible());
        }
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // Restoring state is done by initPresenter, which either rebuilds the saved tabs or asks
        // the presenter for them.
        initPresenter(savedInstanceState);
    }

    private void startBottomTabTimer() {
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            // The timer is created lazily and started only when it is not already running, so
            // repeated shows keep a single run.
            if (mBottomTabTimer == null) {
                mBottomTabTimer = new Timer("bottomTabTimer");
            }
            if (!mBottomTabTimer.isRunning()) {
                mBottomTabTimer.startTimer();
            }
        }
    }

    private void trackBottomTabShow() {
        if (isCurrentTabSelected() && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            if (mNewHomeView != null) {
                // Records the bottom tab name each time the tab is shown, before starting the
                // timer.
                mBottomTabName = mNewHomeView.getBottomName();
                startBottomTabTimer();
            }
        }
    }

    private void trackTopTabClick() {
        // Posting to the pager defers the report until after the current selection work, and the
        // path is read when the post runs.
        mViewPager.post(() -> {
            if (mNewHomeView != null) {
                // The first slide-up after launch uses up the flag instead of sending a report.
                if (mNewHomeView.isFirstSlideUp()) { //刚刚打开应用，第一次向上滑动引起的上报回调
                    mNewHomeView.setFirstSlideUp(false);
                } else {
                    OneTrackEvents.reportTabTopClick(getCurrentPathForOneTrack());
                }
            }
        });
    }

    private void unRegisterChannelEditReceiver() {
        // The field keeps its receiver after unregistering, so unregistering depends on a new
        // register happening in between.
        if (mChannelEditBroadCastReciver != null) {
            getContext().unregisterReceiver(mChannelEditBroadCastReciver);
        }
    }

    public interface ActionListener extends NewHomeInnerView.ActionListener {
        void onParentFragmentHiddenChanged(boolean hidden);
    }

    private class ChannelEditBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean dataUpdated = intent.getBooleanExtra("isChanged", false);
            boolean forceRefresh = intent.getBooleanExtra("isForceRefresh", false);
            boolean isRefreshSelect = intent.getBooleanExtra("isRefreshSelect", false);
            int selectedIndex = intent.getIntExtra("selectedIndex", -1);
            String selectedType = intent.getStringExtra("selectedType");
            int bottomTabType = intent.getIntExtra("bottomTabIndex", -1);
            // A bottomTabIndex of -1 applies to every tab type; otherwise only the matching type
            // reacts.
            if (bottomTabType != -1 && bottomTabType != mMultiTabType) {// 不是自己种类的底纲
                return;
            }
            // The selected index is stored before any reload so that it is the selection when the
            // tabs change.
            if (selectedIndex != -1) {
                mCurrentItemPosition = selectedIndex;
            }
            if (dataUpdated) {
                if (mMultiTabPresenter != null) {
                    // After an edit, reloads by channel key when one is given, otherwise by index,
                    // which can be -1.
                    if (!TextUtils.isEmpty(selectedType)) {
                        mMultiTabPresenter.getTabsById(mMultiTabType, selectedType);
                    } else {
                        mMultiTabPresenter.getTabsByIndex(mMultiTabType, selectedIndex);
                    }
                }
                if (forceRefresh) {
                    // The forced refresh waits DELAY_TIME (300 ms), then refreshes whatever page
                    // is current at that moment, using "auto_refresh".
                    ThreadDispatcher.getInstance().postDelayToMainThread(() -> { //延迟强制刷新
                        Fragment currentFragment = mAdapter.getCurrentFragment();
                        if (currentFragment instanceof BaseFeedFragment) {
                            ((BaseFeedFragment) currentFragment).refresh("auto_refresh");
                        }
                    }, DELAY_TIME);
                }
            } else if (selectedIndex != -1){
                mViewPager.setCurrentItem(selectedIndex);
            } else if (!TextUtils.isEmpty(selectedType)) {
                // Without an edit, the tab is selected by its key; an unknown key is ignored.
                int index = mAdapter.getChannelKeyPosition(selectedType);
                if (index != -1) {
                    mCurrentItemPosition = index;
                    mViewPager.setCurrentItem(index);
                }
            }
        }
    }
}
