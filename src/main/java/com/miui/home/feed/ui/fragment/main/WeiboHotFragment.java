/*
 * Shows a ranked hot-topic list in a RecyclerView fragment and drives it from a WeiboHotPresenter,
 * which calls back into this fragment through the WeiboView methods. onNHCreateView builds the
 * list, adapter and pull-to-refresh views in initView. onViewCreated then creates the presenter
 * and asks it to load cached data, which arrives in onCacheLoaded. Each network load passes an
 * integer type (0 back key, 1 refresh(entrance), 2 swipe down, 3 reload action) that decides which
 * spinner onStartLoading starts and how success or failure ends it. The shared mIsDataEmpty flag
 * decides whether the empty or loading page replaces the list and whether a refresh-result toast
 * is shown.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.WeiBoChannelModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBRankViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.RefreshStatusView;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.pulltorefresh.PullToRefreshHeader;
import com.miui.newhome.view.pulltorefresh.PullToRefreshLayout;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectCreator;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed.WeiboPresenter;
import com.galterex.pro.feed.WeiboView;
import com.galterex.pro.feed.WeiboHotPresenter;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.Collections;
import java.util.List;

public class WeiboHotFragment extends BaseFeedFragment implements WeiboView {

    public static final String TAG = "WeiboHotFragment";
    /**
     * Set at construction and reset after each back-key refresh, so a back press within 2000 ms of
     * either falls through to default back handling.
     */
    private long exitTime = System.currentTimeMillis();

    /**
     * Created only in initWeiBoPresenter, so the pull-to-refresh listener set in initView must not
     * fire before onViewCreated has run.
     */
    private WeiboHotPresenter mPresenter;
    public FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private RefreshStatusView mRefreshStatusView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private PullToRefreshHeader mPullToRefreshHeader;

    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    /**
     * Created lazily on the first empty result and reused after that.
     */
    private EmptyDataViewObject emptyDataViewObject;

    /**
     * True between onResume and onPause; onBackButtonPressed consumes the key while it is false.
     */
    private boolean isVisible = false;
    /**
     * Set at the end of initWeiBoPresenter; container SHOW/HIDE events that arrive earlier are
     * ignored.
     */
    private boolean mIsInit;
    protected ExposureScrollListener mExposeHelper;

    private void dissmissAlertDialog() {
        DialogUtil.dismissDialog(false);
    }

    /**
     * Creates the adapter that the presenter and every later callback use, so it must run before
     * initWeiBoPresenter.
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        // Child views are recycled when the RecyclerView detaches from its window.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);

        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter(mRecyclerView);
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, mCommonRecyclerViewAdapter);
        ((FeedMoreRecyclerHelper.LoadMoreView) mFeedMoreRecyclerHelper.getLoadMoreView())
                .setNoMoreDataMsg(view.getResources().getString(R.string.hot_serarch_no_more_data_msg));

        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.default_theme_color));
        mPullToRefreshLayout = view.findViewById(R.id.pull_to_refresh);
        mPullToRefreshHeader = new PullToRefreshHeader(mPullToRefreshLayout);
        mPullToRefreshLayout.initHeadView(mPullToRefreshHeader);
        // Type 2 makes onStartLoading start the pull header's spinner, and showRefreshSuccessToast
        // report through that header.
        mPullToRefreshLayout.setOnRefreshListener(pullToRefreshLayout -> mPresenter.loadWeiboHotList(2, "swipe_down"));

        mRefreshStatusView = view.findViewById(R.id.refresh_status_view);

        // Stays true until cached data or a load with a nonzero item count arrives.
        mIsDataEmpty = true;

        // Started and stopped by onPageShow/onPageHide and, while the page is showing, by
        // onResume/onPause.
        mExposeHelper = new PrefetchExposureTracker(mRecyclerView);
    }

    private void initWeiBoPresenter() {
        ViewObjectProvider viewObjectProvider = new ViewObjectProvider();

        // Each HotTabSearchModel the presenter produces becomes a HotTabWBRankViewObject row.
        viewObjectProvider.registerViewObjectCreator(HotTabSearchModel.class, new ViewObjectCreator<HotTabSearchModel>() {
            @Override
            public ViewObject createViewObject(HotTabSearchModel model, Context context, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
                return new HotTabWBRankViewObject(context, model, actionDelegateFactory, viewObjectFactory);
            }
        });

        mPresenter = new WeiboHotPresenter(this, viewObjectProvider, mActionDelegateProvider);
        mPresenter.setChannelType(mChanelType);

        // Type 3 starts no spinner in onStartLoading, and onGetWeiboHotFail only stops the status
        // view for types 0 and 1.
        mPresenter.registerActionDelegate(R.id.item_action_reload, (context, position, item, viewObjectBase) -> mPresenter.loadWeiboHotList(3, "auto_refresh"));

        // The item is cast to HotTabSearchModel, so any view carrying this id must be bound to
        // that model.
        mPresenter.registerActionDelegate(R.id.ll_hot_news_root, (context, position, item, viewObjectBase) -> AppUtil.openHotItemStrategy(context, (HotTabSearchModel) item));

        mIsInit = true;
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // The loading page shows while the presenter reads the cache. Rows come back through
        // onCacheLoaded.
        showLoadingPageIfDataEmpty(getContext());
        mPresenter.loadFromCache(mFeedCacheManager, savedInstanceState);
    }

    @Override
    public String getChannelType() {
        return mChanelType;
    }

    @Override
    public String getPageName() {
        return getPathByType();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returning true consumes the key. This happens when the fragment is not resumed or when
        // the named package owns the foreground process.
        if (!isVisible
                || "com.sina.weibo".equals(AppUtil.getProcessForeground(getContext()))) {
            return true;
        }

        //如果是横屏，上一步应该是竖屏
        if (mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            // In landscape the adapter handles the back press, and the key is consumed.
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        }

        VideoViewManager.instance().releaseVideoPlayer();
        // Example: a refresh recorded exitTime at 0 ms. A back press at 1500 ms gives 1500 > 2000,
        // which is false, so it returns false. A press at 2500 ms scrolls to the top, reloads with
        // type 0, shows the exit tip and restarts the window.
        if (mCommonRecyclerViewAdapter.getItemCount() > 0 &&
                System.currentTimeMillis() - exitTime > 2000
                && Settings.isRefreshOnBack()) {
            mRecyclerView.scrollToPosition(0);
            mPresenter.loadWeiboHotList(0, "back_refresh");
            ToastUtil.showExitSecondTip(getContext());
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    @Override
    public void onCacheLoaded(List<BaseViewObject> newData) {
        // An empty cache leaves the loading page up and mIsDataEmpty true.
        if (newData == null || newData.isEmpty())
            return;
        mCommonRecyclerViewAdapter.setList(newData);
        mIsDataEmpty = false;
        // Load-more is enabled but marked as having no more data at once, so the footer shows the
        // no-more-data message set in initView instead of paging.
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        mFeedMoreRecyclerHelper.setIsShowNoMoreData(true);
        mFeedMoreRecyclerHelper.setNoMoreData(true);
    }

    @Override
    protected void onContainerStateChange(NewHomeState state) {
        switch (state) {
            case SHOW:
                if (!mIsInit) {
                    return;
                }
                mCommonRecyclerViewAdapter.onNewHomeShow();
                break;
            case HIDE:
                if (!mIsInit) {
                    return;
                }
                dissmissAlertDialog();
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                // Drops every pending message and callback on the shared handler so nothing queued
                // runs while hidden.
                mHandler.removeCallbacksAndMessages(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetWeiboHotFail(int type, String from, String error) {
        // The duration is measured from setRequestStartTime in onStartLoading.
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), from, false, getRequestDuration());
        // Rows already on screen are kept. The empty page replaces the list only when nothing was
        // loaded.
        showEmptyPageIfDataEmpty();
        mPullToRefreshLayout.setRefreshing(false);
        if (type == 0 || type == 1) {
            mRefreshStatusView.setRefreshing(false);
        }
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            ToastUtil.show(getContext(), R.string.network_error_tips);
        }
    }

    @Override
    public void onGetWeiboHotSuccess(int refreshType, String from, WeiBoChannelModel newEntity, List<BaseViewObject> newData)
    {
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), from, true, getRequestDuration());
        // Counts newEntity.hotTopItemVoList, not newData, so newEntity must be non-null whenever
        // newData has rows.
        int uniqueCount = 0;
        if (newData != null && !newData.isEmpty()) {
            onDataRefreshSuccess(from);
            VideoViewManager.instance().releaseVideoPlayer();
            mRecyclerView.setItemAnimator(null);
            mCommonRecyclerViewAdapter.setList(newData);
            // Delayed 100 ms so the replaced rows can be laid out before visible items are checked
            // for exposure.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> mExposeHelper.checkExpose(), 100L);
            mRecyclerView.scrollToPosition(0);
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
            mFeedMoreRecyclerHelper.setIsShowNoMoreData(true);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            uniqueCount=newEntity.hotTopItemVoList.size();
        } else {
            showEmptyPageIfDataEmpty();
            mFeedMoreRecyclerHelper.reset();
        }
        if (mIsDataEmpty) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        } else if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            showRefreshSuccessToast(refreshType, uniqueCount);
        } else {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        }
        if (uniqueCount != 0) {
            mIsDataEmpty = false;
        }
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container that
        // attaches it.
        View view = inflater.inflate(R.layout.fragment_selected, null);
        initView(view);
        return view;
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        mExposeHelper.stopExposing();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        mExposeHelper.startExposing();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        mCommonRecyclerViewAdapter.onContextPause();
        // Exposure runs only while the page is both showing and resumed, so pausing a page that
        // isn't showing leaves the tracker as it is.
        if (isShowing()) {
            mExposeHelper.stopExposing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        mCommonRecyclerViewAdapter.onContextResume();
        if (isShowing()) {
            mExposeHelper.startExposing();
        }
    }

    /**
     * Types 0 and 1 use the status view and type 2 the pull header. Other types start no spinner
     * but still record the request start time.
     */
    @Override
    public void onStartLoading(int type) {
        setRequestStartTime();
        switch (type) {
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
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before restoreSavedInstanceState calls loadFromCache on it.
        initWeiBoPresenter();
        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", "WeiboHotFragment");
        bundle.putString("path", getPathByType());
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    public void refresh(String entrance) {
        mPresenter.loadWeiboHotList(1, entrance);
    }

    /**
     * Has an effect only while mIsDataEmpty is true. It then replaces the whole list with the
     * single empty placeholder.
     */
    public void showEmptyPageIfDataEmpty() {
        if (mIsDataEmpty) {
            if (emptyDataViewObject == null)
                emptyDataViewObject = new EmptyDataViewObject(getContext(), mActionDelegateProvider);
            mCommonRecyclerViewAdapter.setList(Collections.singletonList(emptyDataViewObject));
        }
    }

    /**
     * Example: for a non-static channel, newsNum 15 picks the refresh_tips plural for 15 with 15
     * filled in, and 0 picks home_feed_no_news. A static channel always gets no_news.
     */
    protected void showRefreshSuccessToast(int refreshType, int newsNum) {
        // On a page that isn't showing, both spinners are stopped and no message is shown.
        if (!isShowing()) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
            return;
        }
        Context context = getContext();
        // With no context, it returns before any spinner is stopped.
        if (context == null)
            return;
        Resources resources = context.getResources();
        String message;

        if (getIsStaticChannel()) {
            message = resources.getString(R.string.no_news);
        } else if (newsNum == 0) {
            message = resources.getString(R.string.home_feed_no_news);
        } else {
            message = resources.getQuantityString(R.plurals.refresh_tips, newsNum, newsNum);
        }

        // A swipe-down refresh shows the message in the pull header. Other types show it in the
        // status view and stop the pull spinner directly.
        if (refreshType == 2) {
            mPullToRefreshHeader.showRefreshSuccessToast(message);
        } else {
            mRefreshStatusView.showRefreshSuccessToast(message);
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public String getOneTrackPath() {
        // The fixed tracking path used in refresh reports and in preOpenModel's from_page.
        return "main_hot";
    }

    @Override
    public void setPresenter(WeiboPresenter presenter) {

    }

    @Override
    public void removeItemData(String uniqueId) {

    }
}
