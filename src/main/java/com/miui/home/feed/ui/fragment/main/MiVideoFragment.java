/*
 * Shows a feed page that combines a video history entry with video items, all fetched through a
 * MiVideoPresenter. After the view is created the presenter is built, a placeholder is shown and
 * cached data is loaded. Each refresh then runs in two stages. The history stage clears mData, may
 * add one history object, and on finish starts the video stage. The video stage appends the video
 * items to mData and hands the list to the adapter. mIsDataEmpty, mIsInit and mData are shared
 * between the view callbacks, the lifecycle methods and the scroll listener.
 */
package com.miui.home.feed.ui.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.mivideo.MiVideoHistoryModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoHistoryObject;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoMoreObject;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.vertical.VerticalOperationViewObject;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.base.Destroyable;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.UserActionsManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.RefreshStatusView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.pulltorefresh.PullToRefreshHeader;
import com.miui.newhome.view.pulltorefresh.PullToRefreshLayout;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.galterex.pro.feed.MiVideoPresenter;
import com.galterex.pro.feed.MiVideoPresenterApi;
import com.galterex.pro.feed.MiVideoView;
import com.galterex.pro.history.VideoHistoryItem;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MiVideoFragment extends BaseFeedFragment implements MiVideoView {
    public static final String TAG = MiVideoFragment.class.getSimpleName();
    /**
     * Operator type sent by onResume; onHistoryStart has no case for 100, so a resume reload shows
     * no refresh indicator.
     */
    public static final int OPERATOR_TYPE_RESUME = 100;
    private MiVideoPresenter mPresenter;
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    /**
     * Wraps the MiVideo provider; its page labels are filled in by initPresenter before the
     * presenter is constructed.
     */
    private ExtraInfoViewObjectProvider miVideoViewObjectProvider = new ExtraInfoViewObjectProvider(new MiVideoViewObjectProvider());
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullToRefreshHeader mPullToRefreshHeader;
    private RefreshStatusView mRefreshStatusView;
    /**
     * Set at the end of initPresenter; until then onContainerStateChange ignores HIDE and SHOW.
     */
    private boolean mIsInit;
    /**
     * Created lazily on the first empty-page display and reused afterwards.
     */
    private EmptyDataViewObject emptyDataViewObject;
    /**
     * Working list for one refresh cycle: cleared in onHistoryStart, given a history object in
     * onHistorySuccess, extended in onVideoSuccess, then passed to the adapter; as a
     * CopyOnWriteArrayList its iterators see a snapshot.
     */
    private List<BaseViewObject> mData = new CopyOnWriteArrayList<>();

    /**
     * Reports the items now visible in mRecyclerView; called when scrolling goes idle and shortly
     * after a successful video load.
     */
    private void checkAddVideoExposeData() {
        LogUtil.i(TAG, "checkAddVideoExposeData");
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
    }

    @Override
    public void onCacheLoaded(List<BaseViewObject> cacheList) {
        // Only a non-empty cache gets a trailing "more" object and clears mIsDataEmpty; the list
        // is changed in place, and a null or empty list is still passed to setList.
        if (cacheList != null && !cacheList.isEmpty()) {
            MiVideoMoreObject miVideoMoreObject = new MiVideoMoreObject(getContext(), mActionDelegateProvider);
            mIsDataEmpty = false;
            cacheList.add(miVideoMoreObject);
        }
        mCommonRecyclerViewAdapter.setList(cacheList);
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void setPresenter(MiVideoPresenterApi presenter) {
        // The cast throws ClassCastException if any other MiVideoPresenterApi implementation is
        // passed.
        mPresenter = (MiVideoPresenter) presenter;
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mivideo, null);
        initView(rootView);
        return rootView;
    }

    @Override
    public String getChannelType() {
        return mChanelType;
    }

    private void initPresenter() {
        // The same provider goes to the presenter and to every MiVideoHistoryObject, so these
        // labels must be set before either is built.
        miVideoViewObjectProvider.setPageName(getPageName());
        miVideoViewObjectProvider.setPath(getPath());
        miVideoViewObjectProvider.setBottomTabName(getBottomTabName());
        miVideoViewObjectProvider.setChannelName(getChanelName());
        mPresenter = new MiVideoPresenter(this, miVideoViewObjectProvider, mActionDelegateProvider);
        // The reload item action is routed through refresh, so it runs loadHistory with operator
        // type 0.
        mPresenter.registerActionDelegate(R.id.item_action_reload, (context, actionType, data, callback) -> refresh("auto_refresh"));
        mIsInit = true;
    }

    @Override
    protected Destroyable getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean onBackButtonPressed() {
        // In landscape the adapter handles back and the event is consumed. Otherwise, with items
        // present, the first visible item not at index 0 and refresh-on-back enabled, the list
        // jumps to the top, history reloads with type 0 and the exit tip shows.
        if (mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        } else if (mCommonRecyclerViewAdapter.getItemCount() > 0 && mCommonRecyclerViewAdapter.getFirstVisibleItemIndex() != 0
                && Settings.isRefreshOnBack()) {
            mRecyclerView.scrollToPosition(0);
            if (Settings.isRefreshOnBack()) {
                mPresenter.loadHistory(0, "back_refresh");
            }
            ToastUtil.showExitSecondTip(getContext());
            return true;
        }
        return false;
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        // Lets child views return to the recycled pool when the RecyclerView is detached from its
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new MyOnScrollChangeListener());
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter(mRecyclerView);
        mPullToRefreshLayout = rootView.findViewById(R.id.pull_to_refresh);
        mPullToRefreshHeader = new PullToRefreshHeader(mPullToRefreshLayout);
        mPullToRefreshLayout.initHeadView(mPullToRefreshHeader);
        // Pull-to-refresh uses operator type 2, which onHistoryStart maps to the pull header
        // spinner.
        mPullToRefreshLayout.setOnRefreshListener(pullToRefreshLayout ->
                mPresenter.loadHistory(2, "swipe_down"));
        mRefreshStatusView = rootView.findViewById(R.id.refresh_status_view);
        // Starting as empty makes showEmptyPageIfDataEmpty in onViewCreated show the placeholder
        // until cache or video data arrives.
        mIsDataEmpty = true;
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // The loading page is shown before the cache read, so a slow or empty cache leaves a
        // visible state.
        showLoadingPageIfDataEmpty(getContext());
        mPresenter.loadCache(mFeedCacheManager, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before restoreSavedInstanceState calls loadCache. The empty
        // page goes in first so onCacheLoaded can replace it.
        initPresenter();
        showEmptyPageIfDataEmpty();
        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onContainerStateChange(final NewHomeState state) {
        // HIDE pauses the adapter, stops any fling and drops every pending handler message. SHOW
        // resumes the adapter and queues message 2 after one second.
        switch (state) {
            case HIDE:
                if (!mIsInit) {
                    return;
                }
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                mHandler.removeCallbacksAndMessages(null);
                break;
            case SHOW:
                if (!mIsInit) {
                    return;
                }
                mCommonRecyclerViewAdapter.onNewHomeShow();
                mHandler.sendEmptyMessageDelayed(2, 1000L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<BaseViewObject> viewObjectList = mCommonRecyclerViewAdapter.getViewObjectList();
        // Reloads only when the adapter already holds items, so a resume before the first load
        // starts no second request.
        if (viewObjectList == null || viewObjectList.isEmpty()) return;
        mPresenter.loadHistory(OPERATOR_TYPE_RESUME, "auto_refresh");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFeedCacheManager != null) {
        }
    }

    @Override
    public void onHistoryStart(int operator_type) {
        // Types 0 and 1 spin the status view and type 2 the pull header; any other type, such as
        // 100, shows no indicator.
        switch (operator_type) {
            case 0:
            case 1:
                mRefreshStatusView.setRefreshing(true);
                break;
            case 2:
                mPullToRefreshLayout.setRefreshing(true);
                break;
            default:
                break;
        }
        // Clearing starts a fresh build, so the next setList reflects only this cycle's results.
        mData.clear();
        showLoadingPageIfDataEmpty(mPullToRefreshLayout.getContext());
    }

    @Override
    public void onHistorySuccess(int operator_type, List<VideoHistoryItem> model) {
        // When this follows onHistoryStart, the history object becomes the first entry of mData; a
        // null or empty history adds nothing.
        if (model != null && !model.isEmpty()) {
            MiVideoHistoryModel historyModel = new MiVideoHistoryModel(model);
            MiVideoHistoryObject miVideoHistoryObject = new MiVideoHistoryObject(getContext(), historyModel, mActionDelegateProvider, miVideoViewObjectProvider);
            mData.add(miVideoHistoryObject);
        }
    }

    @Override
    public void removeItemData(String critialId) {

    }

    @Override
    public void onHistoryUpdate(List<VideoHistoryItem> model) {
        // Null is ignored. An empty history removes the first history object from the adapter and
        // returns. A non-empty one replaces that object or inserts a new one.
        if (model == null) {
            return;
        }

        List<BaseViewObject> viewObjectList = mCommonRecyclerViewAdapter.getViewObjectList();
        // The loops walk a copy, so the adapter's remove, replace and add calls do not disturb the
        // iteration.
        List viewObjectListCopy = new CopyOnWriteArrayList();
        viewObjectListCopy.addAll(viewObjectList);
        if (model.isEmpty() && !viewObjectListCopy.isEmpty()) {
            for (Iterator iterator = viewObjectListCopy.iterator(); iterator.hasNext(); ) {
                BaseViewObject baseViewObject = (BaseViewObject) iterator.next();
                if (baseViewObject instanceof MiVideoHistoryObject) {
                    mCommonRecyclerViewAdapter.remove(baseViewObject);
                    return;
                }

            }
        }

        MiVideoHistoryModel historyModel = new MiVideoHistoryModel(model);
        MiVideoHistoryObject newHostoryObject = new MiVideoHistoryObject(getContext(), historyModel, mActionDelegateProvider, miVideoViewObjectProvider);
        boolean updateSucc = false;
        boolean pushMiVideoByLaunch = false;
        for (Iterator iterator = viewObjectListCopy.iterator(); iterator.hasNext(); ) {
            BaseViewObject baseViewObject = (BaseViewObject) iterator.next();
            if((baseViewObject instanceof VerticalOperationViewObject)) {
                pushMiVideoByLaunch = true;
            }
            if (baseViewObject instanceof MiVideoHistoryObject) {
                mCommonRecyclerViewAdapter.replace(baseViewObject, newHostoryObject);
                updateSucc = true;
                break;
            }
        }
        // Example: the adapter holds [Vertical, Video, Video] and no history object, so the loop
        // sees the vertical item and inserts at 1, giving [Vertical, History, Video, Video].
        if (!updateSucc && !model.isEmpty()) {
            int i = 0;
            if (pushMiVideoByLaunch) {
                i = 1;
            } else {
                i = 0;
            }
            mCommonRecyclerViewAdapter.add(i, newHostoryObject);
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Marks the start time that getRequestDuration measures in onVideoSuccess and onVideoFailed.
     */
    public void onVideoStart(int operator_type) {
        setRequestStartTime();
    }

    @Override
    public void onVideoSuccess(int operator_type, List<BaseViewObject> data, String launchFrom) {
        // The success report is sent before data is checked, so an empty result is still reported
        // as successful.
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), launchFrom, true, getRequestDuration());
        if (data != null && !data.isEmpty()) {
            onDataRefreshSuccess(launchFrom);
            mIsDataEmpty = false;
            mData.addAll(data);
            // Moves whatever sits at index 0 behind a leading vertical item. Example: [History,
            // Vertical, Video] becomes [Vertical, History, Video], the same order that
            // onHistoryUpdate produces.
            if (mData.size() > 1 && mData.get(1) instanceof VerticalOperationViewObject) {
                BaseViewObject tmpVideoHistoryObject = mData.get(0);
                mData.remove(0);
                mData.add(1, tmpVideoHistoryObject);
            }
            mCommonRecyclerViewAdapter.setList(mData);
            mRecyclerView.scrollToPosition(0);
            // Exposure is reported 100 ms later on the main thread, after setList and the scroll
            // have been issued.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                checkAddVideoExposeData();
            }, 100);
        } else {
            // An empty result appends a placeholder after any history object and leaves
            // mIsDataEmpty unchanged.
            mData.add(new EmptyDataViewObject(getContext(), mActionDelegateProvider));
            mCommonRecyclerViewAdapter.setList(mData);
        }
    }

    @Override
    public void onVideoFailed(String error, String launchFrom) {
        // The placeholder appears only if no data has ever loaded; the network toast shows only
        // while the page is visible.
        showEmptyPageIfDataEmpty();
        if (isShowing()) {
            ToastUtil.show(getActivity(), R.string.network_error_tips);
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), launchFrom, false, getRequestDuration());
    }

    @Override
    public void onVideoFinish() {
        // Both indicators are cleared, whichever of them onHistoryStart turned on.
        mRefreshStatusView.setRefreshing(false, false);
        mPullToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHistoryFinish(String launchFrom) {
        // The end of the history stage always starts the video stage with type 0, passing
        // launchFrom on to the content-refresh report.
        mPresenter.loadMiVideo(0, launchFrom);
    }

    public void showEmptyPageIfDataEmpty() {
        // Replaces the whole adapter content with the single placeholder, but only while
        // mIsDataEmpty holds.
        if (mIsDataEmpty) {
            if (emptyDataViewObject == null) {
                emptyDataViewObject = new EmptyDataViewObject(getContext(), mActionDelegateProvider);
            }
            mCommonRecyclerViewAdapter.setList(Collections.singletonList(emptyDataViewObject));
        }
    }

    @Override
    public void onOpenModel() {

    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    @Override
    public void refresh(String launchFrom) {
        mPresenter.loadHistory(0, launchFrom);
    }

    @Override
    public void setPullToRefrshEnable(boolean enable) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    public String getPath() {
        // Example: channel type "video" gives "mccMain-video".
        return "mccMain-" + mChanelType;
    }

    @Override
    public String getOneTrackPath() {
        return getOneTrackPathByChannelName();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private class MyOnScrollChangeListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is reported only when scrolling has stopped, data has loaded and
            // mPageStatus is 0.
            if (!mIsDataEmpty && newState == RecyclerView.SCROLL_STATE_IDLE && mPageStatus == 0) {
                checkAddVideoExposeData();
            }
        }
    }
}
