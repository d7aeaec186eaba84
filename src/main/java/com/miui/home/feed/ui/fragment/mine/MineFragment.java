/*
 * Renders the "me" tab through one of two view delegates chosen when the view is created. A
 * presenter loads user info and operation banners into the delegate, and banner exposures and
 * clicks are reported as analytics events. Lifecycle, hidden-state, home-state and app
 * foreground/background callbacks all lead to the same few steps: pause or restart the banner,
 * pause or start the bottom-tab timer, and stamp mOperationHideTime so a banner exposure is
 * reported again only after more than 15 seconds away. viewDelegate and mExposeSet come from
 * onNHCreateView and mPresenter from onViewCreated, so callbacks using them must arrive after
 * those.
 */
package com.miui.home.feed.ui.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.ui.listcomponets.autoscrollbanner.INhAutoScrollPagerModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.BaseTabFragment;
import com.miui.newhome.base.AppStateListener;
import com.miui.newhome.business.model.bean.MyPageBanner;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.ui.active.ActiveUrlUtil;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.receiver.AppLifecycleDispatcher;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.Timer;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.mine.IMineDelegate;
import com.miui.newhome.view.mine.IMineDelegateCallback;
import com.miui.newhome.view.mine.MineDelegate;
import com.miui.newhome.view.mine.MineNewDelegate;
import com.galterex.pro.receiver.AccountChangeManager;
import com.galterex.pro.feed2.MyPageDataView;
import com.galterex.pro.feed2.MyPagePresenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MineFragment extends BaseTabFragment implements MyPageDataView, NewHomeInnerView.ActionListener, AppStateListener, AccountChangeManager.AccountListener {
    /**
     * Assigned in onNHCreateView; most methods below dereference it without a null check, so they
     * assume the view has been created.
     */
    private IMineDelegate viewDelegate;
    private NewHomeInnerView mNewHomeView;
    private MyPagePresenter mPresenter;

    /**
     * 登录用户信息
     */
    private User mStoreUser;
    /**
     * Last banner payload accepted for display; compared with equals so an identical reload does
     * not rebuild the pager or clear exposures.
     */
    private MyPageBanner mBannerData;
    /**
     * Uptime in milliseconds when the tab was last paused or hidden; starts at 0, so the first
     * 15000 ms comparison passes once the device has been up that long.
     */
    private long mOperationHideTime;
    /**
     * Banner positions already reported as exposed for the current banner data; cleared whenever
     * new data replaces mBannerData.
     */
    private HashSet<Integer> mExposeSet;

    private Timer mBottomTabTimer;
    /**
     * Banner count of the last accepted payload; a value of 1 makes the single banner's exposure
     * get reported as soon as it is built, not through page selection.
     */
    private int activitiesTotal;
    /**
     * Set in onNHCreateView to the negation of Constants.IS_XINRE and decides which delegate is
     * created.
     */
    private boolean isEntranceShow = false;

    /**
     * Answers the delegate's queries from the fragment's current fields, so each call sees live
     * values rather than a snapshot.
     */
    private IMineDelegateCallback delegateCallback = new IMineDelegateCallback() {
        @Override
        public boolean isEntranceShow() {
            return isEntranceShow;
        }
        @Override
        public boolean isUserLogin() {
            // A user counts as logged in only with a non-empty user name and a non-empty id; a
            // user with just a name is treated as logged out.
            return mStoreUser != null && !TextUtils.isEmpty(mStoreUser.getUserName())
                    && !TextUtils.isEmpty(mStoreUser.getXiaomiId());
        }

        @Override
        public boolean isCurrentTabSelected() {
            return mNewHomeView != null && mNewHomeView.isCurrentTabSelected(4);
        }

        @Nullable
        @Override
        public String userIdProvider() {
            return mUserId;
        }
    };

    /**
     * Every event carries page "me" and an empty from_page; any event string other than the expose
     * name is reported as a click.
     */
    private void bannerOneTrackExposeAndClick(String event, String contentName) {
        HashMap eventMap = new HashMap<>();
        eventMap.put("content_name", contentName);
        eventMap.put("page", "me");
        eventMap.put("from_page", "");
        if (TextUtils.equals(event, "operation_content_expose")) {
            OneTrackEvents.reportOperationContentExpose(eventMap);
        } else {
            OneTrackEvents.reportOperationContentClick(eventMap);
        }
    }


    /**
     * Filled by onLoadUserInfoSuccess, set to an empty string when the loaded user is null, and
     * null before the first load.
     */
    private String mUserId;

    /**
     * Becomes true only after the update request succeeds; a failure leaves it false, so the next
     * updateView sends the request again.
     */
    private boolean hasUpdateMiIdUserInfo;

    private boolean isCurrentTabSelected() {
        return mNewHomeView != null && mNewHomeView.isCurrentTabSelected(4);
    }

    private void pauseBanner() {
        viewDelegate.pauseBanner();
    }

    private void pauseBottomTabTimer() {
        if (mBottomTabTimer != null) {
            mBottomTabTimer.pauseTimer();
        }
    }

    private void restartBanner() {
        viewDelegate.restartBanner();
    }


    /**
     * Pushes the logged-out view only when a user was shown, then clears the stored user either
     * way.
     */
    private void showLogoutUI() {
        if (mStoreUser != null) {
            viewDelegate.updateLoginView(null);
        }
        mStoreUser = null;
    }

    /**
     * Reports the exposure of a lone banner after a long enough absence. Example: hidden at 100000
     * ms and shown at 110000 ms gives 10000, no report; shown at 120000 ms gives 20000, reported.
     */
    private void showSingleActivity() {
        if (mBannerData != null && mBannerData.userHome != null
                && mBannerData.userHome.banners != null
                && mBannerData.userHome.banners.size() == 1
                && mBannerData.userHome.banners.get(0) != null && SystemClock.uptimeMillis() - mOperationHideTime > 15000) {
            bannerOneTrackExposeAndClick("operation_content_expose", mBannerData.userHome.banners.get(0).getTitle());
            ActiveUrlUtil.reportUrlSimple(mBannerData.userHome.banners.get(0).getExposureLink(),
                    mBannerData.userHome.banners.get(0).isMacroSwitch());
        }
    }

    /**
     * Runs only while the home view state is SHOW; the timer is created lazily once and is not
     * restarted while already running.
     */
    private void startBottomTabTimer() {
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            if (mBottomTabTimer == null) {
                mBottomTabTimer = new Timer("bottomTabTimer");
            }
            if (!mBottomTabTimer.isRunning()) {
                mBottomTabTimer.startTimer();
            }
        }
    }

    /**
     * The timer starts only when this tab is selected and home is shown.
     */
    private void trackBottomTabShow() {
        if (isCurrentTabSelected() && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            startBottomTabTimer();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public boolean canScrollVertical() {
        return viewDelegate.canScrollVertical(mNewHomeView);
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the lifecycle listener registered in onNHCreateView.
        AppLifecycleDispatcher.getInstance().removeListener(this);
        viewDelegate.destroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listeners added in onViewCreated before the view is torn down.
        if (mNewHomeView != null) {
            mNewHomeView.removeActionListener(this);
        }
        AccountChangeManager.getInstance(getContext()).removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackBottomTabShow();
            restartBanner();
            updateView();
            // Only a single-banner payload is re-reported here; with several banners, exposures
            // come from page selection in onLoadBannerSuccess.
            showSingleActivity();
        } else {
            pauseBottomTabTimer();
            pauseBanner();
            // The hide time starts the 15000 ms window checked when the tab becomes visible again.
            mOperationHideTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onHomeStateChanged(NewHomeState newHomeState) {
        if (newHomeState == NewHomeState.HIDE) {
            // Leaving home also closes any open login dialog.
            AccountLoginManager.dismissLoginDialog();
            pauseBanner();
            mOperationHideTime = SystemClock.uptimeMillis();
        } else if (newHomeState == NewHomeState.SHOW) {
            trackBottomTabShow();
            restartBanner();
            // Unlike showSingleActivity, this accepts any non-empty banner list and reports only
            // the first banner.
            if (mBannerData != null && mBannerData.userHome != null
                    && mBannerData.userHome.banners != null
                    && mBannerData.userHome.banners.size() >= 1 && mBannerData.userHome.banners.get(0) != null
                    && SystemClock.uptimeMillis() - mOperationHideTime > 15000) {
                bannerOneTrackExposeAndClick("operation_content_expose",
                        mBannerData.userHome.banners.get(0).getTitle());
                ActiveUrlUtil.reportUrlSimple(mBannerData.userHome.banners.get(0).getExposureLink(),
                        mBannerData.userHome.banners.get(0).isMacroSwitch());
            }
        }
    }

    @Override
    public void onLoadBannerSuccess(@Nullable MyPageBanner myPageHeader) {
        // Rebuild the banner only when the loaded data differs from what is shown
        if (myPageHeader != null
                && myPageHeader.userHome != null
                && myPageHeader.userHome.banners != null && myPageHeader.userHome.banners.size() != 0) {
            // Marks the banner visible for any non-empty payload, even when it matches the one
            // already shown.
            viewDelegate.updateBannerState(true);
            if (!myPageHeader.equals(mBannerData)) {
                // Clearing lets each page of the new data be reported once again as it is
                // selected.
                mExposeSet.clear();
                mBannerData = myPageHeader;
                viewDelegate.updateBannerState(true);
                List<MyPageBanner.Banner> models = myPageHeader.userHome.banners;
                activitiesTotal = null == models ? 0 : models.size();
                // On click, opens the banner's deep link or falls back to its web or store target
                // with a path bundle, then reports the click event and the click link.
                viewDelegate.createBanner(models, (position, model) -> {
                    if (model != null) {
                        Bundle bundle = AppUtil.createPathBundle(MineFragment.this.getPath());
                        bundle.putString("from", "operation_content");
                        bundle.putString("from_path", "me");
                        bundle.putString("content_name", model.getTitle());
                        ActiveUrlUtil.openDeepLinkOrMarket(getContext(), model.getDeeplink(), model.getH5Link(),
                                model.getTargetPackageName(), model.isMacroSwitch(), bundle);
                        bannerOneTrackExposeAndClick("operation_content_click", model.getTitle());
                        ActiveUrlUtil.reportUrlSimple(model.getClickLink(),
                                model.isMacroSwitch());
                    }
                }, new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Guards against a selected position beyond the list the listener
                        // captured.
                        if (models != null && models.size() > position) {
                            INhAutoScrollPagerModel model = models.get(position);
                            // Each position is reported once per banner data. Example: swiping 0,
                            // 1, 0 reports position 0 and position 1 once each.
                            if (!mExposeSet.contains(position)) {
                                bannerOneTrackExposeAndClick("operation_content_expose", model.getTitle());
                                ActiveUrlUtil.reportUrlSimple(model.getExposureLink(), model.isMacroSwitch());
                                mExposeSet.add(position);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                });

                // A lone banner is reported immediately after it is built.
                if (activitiesTotal == 1) {
                    MyPageBanner.Banner banner = models.get(0);
                    bannerOneTrackExposeAndClick("operation_content_expose", banner.getTitle());
                    ActiveUrlUtil.reportUrlSimple(banner.getExposureLink(), banner.isMacroSwitch());
                }
            }
        } else {
            // An empty or null payload hides the banner but keeps mBannerData, so a later
            // identical payload shows it again without a rebuild.
            viewDelegate.updateBannerState(false);
        }
        // Under IS_XINRE the divider is hidden whatever the load returned.
        if (Constants.IS_XINRE) {
            viewDelegate.hideDivider();
        }
    }

    @Override
    public void onLoadUserInfoSuccess(User user) {
        // mUserId follows every non-null result; the view and the saved account are updated only
        // when the user changed, with saving done on a background thread.
        if (user != null) {
            mUserId = user.getUserId();
            if (!user.equals(mStoreUser)) {
                mStoreUser = user;
                viewDelegate.updateLoginView(mStoreUser);
                ThreadDispatcher.getInstance().runInBackground(() -> AccountLoginManager.saveAccount(user));
            }
        } else {
            mUserId = "";
        }
    }

    @Override
    public void onLoginSuccess() {
        updateView();
    }

    @Override
    public void onLogoutSuccess() {
        viewDelegate.updateCache();
        showLogoutUI();
    }

    @Override
    public void onNHAppBackground() {
        // While home is shown, the timer runs only if this tab is selected and the home view has
        // window focus; otherwise it is paused.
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
        // The delegate must be created here before any other call uses it.
        isEntranceShow = !Constants.IS_XINRE;
        if(isEntranceShow) {
            viewDelegate = new MineNewDelegate(getContext(), delegateCallback);
        } else {
            viewDelegate = new MineDelegate(getContext(), delegateCallback);
        }
        AppLifecycleDispatcher.getInstance().addListener(this);
        mExposeSet = new HashSet<>();
        return viewDelegate.createView(inflater);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseBottomTabTimer();
        pauseBanner();
        // Pausing stamps the hide time used by the 15000 ms exposure check.
        mOperationHideTime = SystemClock.uptimeMillis();
    }


    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefreshButtonClicked(View refreshButton, String from) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is refreshed only when home is shown and this tab is selected; the timer check and
        // banner restart run in every case.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW && mNewHomeView != null && mNewHomeView.isCurrentTabSelected(4)) {
            updateView();
            showSingleActivity();
        }
        trackBottomTabShow();
        restartBanner();
    }

    public void onScrollChange() {
        viewDelegate.onScrollChange();
    }

    public void onShowMyCircle() {
    }

    public void onHideMyCircle() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // updateView calls into the presenter, so it needs this to have run first.
        mPresenter = new MyPagePresenter(this);

        // If no home view instance exists, this tab is never treated as selected.
        mNewHomeView = NewHomeInnerView.getInstance();
        if (mNewHomeView != null) {
            mNewHomeView.addActionListener(this);
        }
        AccountChangeManager.getInstance(getContext()).addListener(this);
    }

    /**
     * For an authorized account the cached user is shown at once and refreshed from the network
     * when connected; otherwise the logged-out UI is shown. Banners and the version upgrade state
     * are refreshed in both cases.
     */
    public void updateView() {
        if (AccountLoginManager.isAuthorized()) {
            mStoreUser = AccountLoginManager.getSavedAccount();
            viewDelegate.updateLoginView(mStoreUser);
            if (NetworkUtil.isNetWorkConnected(getContext())) {
                mPresenter.loadUserInfo();
                // With auto-sync on, the update request is sent on each updateView until one
                // succeeds.
                if (Settings.isUserInfoAutoSync() && !hasUpdateMiIdUserInfo) {
                    Request request = Request.get();
                    NetApi.getApi()
                            .updateMiIdUserInfo(request)
                            .enqueue(new HttpCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean entity) {
                                    hasUpdateMiIdUserInfo = true;
                                }

                                @Override
                                public void onFailure(String error) {
                                }
                            });
                }
            }
        } else {
            showLogoutUI();
            onHideMyCircle();
        }

        mPresenter.loadBanner();
        viewDelegate.updateVersionUpgrade();
    }

    public String getPath() {
        // Used as the path in the bundle passed when a banner is clicked.
        return "mccMe";
    }
}
