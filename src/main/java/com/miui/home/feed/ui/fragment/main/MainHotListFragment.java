/*
 * Displays a hot-list feed page. On view creation it installs a swipe-refresh listener and builds
 * a MainHotPresenter whose provider turns each HotTabSearchModel into a rank view object, then
 * loads cached data. The presenter reports back through onGetMainHotSuccess and onGetMainHotFail,
 * which replace the adapter list, reset the load-more state and report refresh events. Load types
 * passed to loadHotFeed are 0 for a back press, 1 for channel refresh, 2 for swipe and 3 for the
 * reload action; onStartLoading maps them to a refresh indicator.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBRankViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectCreator;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed.MainHotPresenter;
import com.galterex.pro.feed.MainHotView;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class MainHotListFragment extends SelectedFragment implements MainHotView {
    public static final String TAG = "MainHotListFragment";
    private MainHotPresenter mHotPresenter;
    protected ExposureScrollListener mExposeHelper;

    /**
     * Starts at construction time, so a back press within 2000 ms of creation, or of the last back
     * refresh, skips the refresh and returns false.
     */
    private long exitTime = System.currentTimeMillis();
    private ActionDelegateProvider mActionDelegateProvider;

    public MainHotListFragment() {
        this.mActionDelegateProvider = new ActionDelegateProvider();
    }

    /**
     * Must run before restoreSavedInstanceState, because that method dereferences mHotPresenter.
     */
    private void initHotPresenter() {
        ViewObjectProvider viewObjectProvider = new ViewObjectProvider();
        viewObjectProvider.registerViewObjectCreator(HotTabSearchModel.class, new ViewObjectCreator<HotTabSearchModel>() {
            @Override
            public ViewObject createViewObject(HotTabSearchModel model, Context context, ActionDelegateFactory actionFactory, ViewObjectFactory viewObjectFactory) {
                return new HotTabWBRankViewObject(context, model, actionFactory, viewObjectFactory);
            }
        });

        mHotPresenter = new MainHotPresenter(this, viewObjectProvider, mActionDelegateProvider);
        // The presenter loads through the base fragment's mPresenter, which also owns the reload
        // action registered next.
        mHotPresenter.setLoader(this.mPresenter);
        // The reload item triggers a load of type 3, which onStartLoading shows with no refresh
        // indicator, only the loading page when data is empty.
        this.mPresenter.registerActionDelegate(R.id.item_action_reload, (context, id, extra, referData) ->
                mHotPresenter.loadHotFeed(3, "auto_refresh"));
        mHotPresenter.registerActionDelegate(R.id.ll_hot_news_root, (context, id, extra, referData) -> {
            AppUtil.openHotItemStrategy(context, (HotTabSearchModel) extra);
        });
        mHotPresenter.registerActionDelegate(R.id.ll_footer_root, (context, id, extra, referData) -> {
            OneTrackEvents.reportAppHotMore();
            HotTabSearchGroupModel hotTabSearchGroupModel = (HotTabSearchGroupModel) extra;
            // A non-empty viewAllUrl is opened as a deep link; otherwise an explicit intent
            // limited to the feed package opens the hot-list activity.
            if (!TextUtils.isEmpty(hotTabSearchGroupModel.viewAllUrl)) {
                AppUtil.openDeepLink(context, hotTabSearchGroupModel.viewAllUrl);
            } else {
                Intent intent = new Intent("com.qxr.feed.action.HOT_ACTIVITY");
                intent.setPackage("com.qxr.feed");
                getContext().startActivity(intent);
            }
        });
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // The loading page is shown before the cache is read, so an empty cache leaves the user
        // with a loading state instead of a blank list.
        showLoadingPageIfDataEmpty(getContext());
        mHotPresenter.loadCache(mFeedCacheManager, savedInstanceState);
    }

    @Override
    public String getPageName() {
        return getPathByType();
    }

    @Override
    public void loadMore() {
        // Skips when the base presenter is missing or a hot load is running, so concurrent page
        // requests are not issued.
        if (mPresenter == null || mHotPresenter.loading) return;
        // Requests the page after mPageId; after a first load with more data mPageId is 2, so this
        // asks for pageNum 3.
        Request requestData = Request.get().put("pageNum", mPageId + 1);
        requestData.put("channelType", "main_hotlist");
        mPresenter.getPageData(null, requestData);
    }

    @Override
    public boolean onBackButtonPressed() {
        // In landscape the adapter handles back and the press is consumed, with no refresh check.
        if (mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        }
        VideoViewManager.instance().releaseVideoPlayer();
        // For example, with exitTime 5000, a back press at 10000 refreshes and sets exitTime to
        // 10000; a second press at 11000 is only 1000 ms later, returns false and lets the host
        // exit.
        if (mCommonRecyclerViewAdapter.getItemCount() > 0 && System.currentTimeMillis() - exitTime > 2000 && Settings.isRefreshOnBack()) {
            mRecyclerView.scrollToPosition(0);
            mHotPresenter.loadHotFeed(0, "back_refresh");
            ToastUtil.showExitSecondTip(getContext());
            exitTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onGetMainHotFail(int requestCount, String message, String requestId) {
        onFeedLoadFailed(requestCount, requestId, message);
    }

    @Override
    public void onGetMainHotSuccess(int requestCount, String requestId, List<BaseViewObject> items, boolean hasMore) {
        final int recievedItemSize;
        // A null or empty result leaves the existing adapter list untouched and only shows the
        // empty page.
        if (items != null && !items.isEmpty()) {
            onDataRefreshSuccess(requestId);
            VideoViewManager.instance().releaseVideoPlayer();
            mCommonRecyclerViewAdapter.setList(items);
            mFeedMoreRecyclerHelper.reset();
            // The exposure check runs 100 ms later on the main thread, after the new list has been
            // set.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> checkAddExposeData(), 100);
            recievedItemSize = items.size();
            // With more data, paging restarts at page 2 and load-more is enabled; otherwise
            // load-more is marked finished.
            if (hasMore) {
                mPageId = 2;
                mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
            } else {
                mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
            }
        } else {
            showEmptyPageIfDataEmpty(true);
            recievedItemSize = 0;
        }
        mRefreshStatusView.setRefreshing(false, false);
        // mIsDataEmpty is only cleared after this check, so the first successful load from an
        // empty state shows no refresh toast.
        if (!mIsDataEmpty && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            showRefreshSuccessToast(requestCount, recievedItemSize);
        }
        if (recievedItemSize != 0) {
            mIsDataEmpty = false;
        }

        OneTrackEvents.reportContentRefresh(getOneTrackPath(), requestId, true, getRequestDuration());
    }

    @Override
    public String getOneTrackPath() {
        return "main_hotlist";
    }

    @Override
    protected List<HomeBaseModel> viewToCache(ArrayList<HomeBaseModel> models) {
        // Caches at most the first 10 models; for 25 models, subList returns a view of indices 0
        // to 9 backed by the passed list.
        return models.size() > 10 ? models.subList(0, 10) : models;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageIndex", mPageId);
    }

    /**
     * Types 0 and 1 use the top refresh status view and 2 the pull-to-refresh spinner; any other
     * type shows no indicator.
     */
    public void onStartLoading(int loadType) {
        switch (loadType) {
            case 0:
            case 1:
                mRefreshStatusView.setRefreshing(true);
                break;
            case 2:
                mPullToRefreshLayout.setRefreshing(true);
                break;
        }
        showLoadingPageIfDataEmpty(mPullToRefreshLayout.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared before the superclass runs, because the superclass call may read it.
        mIsRestoreSaved = false;
        super.onViewCreated(view, savedInstanceState);
        // A swipe-down triggers a load of type 2, which onStartLoading shows with the
        // pull-to-refresh spinner.
        this.mPullToRefreshLayout.setOnRefreshListener(ptr -> mHotPresenter.loadHotFeed(2, "swipe_down"));
        initHotPresenter();
        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", TAG);
        bundle.putString("path", getPathByType());
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    public void removeItemData(String s) {
    }

    @Override
    public void refresh(String channelNameCode) {
        // Guarded because mHotPresenter exists only after onViewCreated; the channel code is
        // passed as the load reason.
        if (mHotPresenter != null) mHotPresenter.loadHotFeed(1, channelNameCode);
    }
}
