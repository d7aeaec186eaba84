/*
 * Shows one hot-list page as a pull-to-refresh list whose rows are loaded and built by a
 * HotSearchPresenter, with this fragment acting as its SearchListView callback. onCreate reads the
 * index, URL path and caller from the arguments. onNHCreateView then builds the list, and
 * onViewCreated creates the presenter, registers click delegates and asks it to refresh. The
 * presenter reports back through onSearchLoading, onGetSearchListSuccess and
 * onGetSearchListFailed. The shared mIsDataEmpty flag decides whether loading or empty
 * placeholders replace the list and whether a result toast is shown.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.HotTabViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabNewsViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabVideoNewsViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabVideoViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBRankViewObject;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabWBViewObject;
import com.miui.home.feed.ui.listcomponets.loading.FeedLoadingViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.business.ui.HotActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.UserActionsManager;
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
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed.SearchListPresenter;
import com.galterex.pro.feed.SearchListView;
import com.galterex.pro.feed.HotTabResponseCache;
import com.galterex.pro.feed.HotSearchPresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends BaseFeedFragment implements SearchListView {
    /**
     * Prefix shared by getCallFrom and getOneTrackPath; a URL path of "zixun" gives "hot_zixun".
     */
    private static final String HOT = "hot_";
    public static final String TAG = "HotFragment";
    public static final String HOT_INDEX = "index";
    public static final String URL_PATH = "url_path";
    public static final String CALL_FROM = "callFrom";
    public static final int TYPE_HOT_VIDEO = 6;
    public static final int TYPE_HOT_ZIXUN = 5;
    protected HotSearchPresenter mPresenter;
    protected String mCallFrom;
    private String mUrlPath;
    private int mHotIndex;
    private boolean mIsInit;
    private HotTabViewObjectProvider mHomeViewObjectProvider;
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    private PullToRefreshHeader mPullToRefreshHeader;
    protected PullToRefreshLayout mPullToRefreshLayout;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    protected RefreshStatusView mRefreshStatusView;
    /**
     * Starts at construction time, so no back-press refresh can happen in the first 2 seconds. It
     * is reset after each back refresh, so a second back press within 2 seconds falls through to
     * the host.
     */
    private long exitTime = System.currentTimeMillis();
    /**
     * Set only when the caller is "hotlist"; addMultiTabScrollListener then uses it to toggle the
     * divider instead of the superclass listener.
     */
    private HotActivity mHotActivity;
    /**
     * True between onResume and onPause; gates releasing the video player on new data and the
     * back-press handling.
     */
    private boolean isVisible = false;


    @Override
    public @Nullable
    View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, null);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the index stays 0 and the URL path and caller stay null.
        if (getArguments() != null) {
            mHotIndex = getArguments().getInt(HOT_INDEX);
            mUrlPath = getArguments().getString(URL_PATH);
            mCallFrom = getArguments().getString(CALL_FROM);
            if ("hotlist".equals(mCallFrom)) {
                // A caller value of "hotlist" requires the hosting activity to be a HotActivity,
                // or this cast throws ClassCastException.
                mHotActivity = (HotActivity) getActivity();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before restoreSavedInstanceState runs, since that method does
        // nothing when mPresenter is null.
        initPresenter();
        restoreSavedInstanceState();
    }

    @Override
    public int getHotIndex() {
        return mHotIndex;
    }

    @Override
    public String getCallFrom() {
        // Caller "hotlist" with path "zixun" gives "hotlist_zixun"; any other caller gives
        // "hot_zixun".
        return "hotlist".equals(mCallFrom) ? "hotlist_" + getUrlPath() : HOT + getUrlPath();
    }

    @Override
    public void setPresenter(SearchListPresenter presenter) {
        this.mPresenter = (HotSearchPresenter) presenter;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public String getOneTrackPath() {
        String path = getUrlPath();
        // Path "all" is reported as "hot_whole_net"; other paths pass through unchanged after the
        // prefix.
        String itemUrlPath = "all".equals(path) ? "whole_net" : path;
        return HOT + itemUrlPath;
    }

    @Override
    protected String getTopTabInterface() {
        return getBottomTabName();
    }

    @Override
    protected void addMultiTabScrollListener() {
        // Only a HotActivity host gets the divider listener; every other host keeps the superclass
        // behaviour.
        if (mHotActivity != null && mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mHotActivity != null && mRecyclerView.getLayoutManager() != null) {
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                            // The divider shows once the first item is no longer fully visible;
                            // when nothing is completely visible the position is -1, which also
                            // shows it.
                            mHotActivity.setDividerVisible(position != 0);
                        }
                    }
                }
            });
        } else {
            super.addMultiTabScrollListener();
        }
    }

    protected void initPresenter() {
        mHomeViewObjectProvider = new HotTabViewObjectProvider();
        mPresenter = new HotSearchPresenter(this, mHomeViewObjectProvider, mActionDelegateProvider);
        // The reload action on the empty placeholder requests refresh type 3 with the same source
        // tag as an automatic refresh.
        mPresenter.registerActionDelegate(R.id.item_action_reload, ((context, index, data, viewObject) -> mPresenter.loadSearchPage(3, "auto_refresh")));
        mPresenter.registerActionDelegate(R.id.ll_hot_news_root, new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                final HotTabSearchModel newsModel = (HotTabSearchModel) data;
                // On the "recommend" path a click opens the item's deep link, passing the tracking
                // model and a zero-based position converted from the one-based localIndex
                // (localIndex 1 becomes position 0). Other paths go through openHotItemStrategy.
                if ("recommend".equals(getUrlPath())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_onerack_model", newsModel.oneTrackedItemVO);
                    bundle.putInt("position", newsModel.localIndex - 1);
                    AppUtil.openDeepLink(context, newsModel.deeplink, bundle);
                    return;
                }
                AppUtil.openHotItemStrategy(context, newsModel);
            }
        });
        // One listener serves both the group's "more" entry and its footer, forwarding the group
        // to the parent multi-tab fragment.
        ActionListener<Object> actionListener = new ActionListener<Object>() {
            @Override
            public void call(Context context, int index, Object data, ViewObject<?> viewObject) {
                HotTabSearchGroupModel groupModel = (HotTabSearchGroupModel) data;
                jumpToHotTab(groupModel);
            }
        };
        mPresenter.registerActionDelegate(R.id.ll_more, actionListener);
        mPresenter.registerActionDelegate(R.id.ll_footer_root, actionListener);
        // Set before the first load so onContainerStateChange stops ignoring SHOW and HIDE from
        // here on.
        mIsInit = true;
        // A "hotlist" caller starts a type 1 load right away; restoreSavedInstanceState still
        // calls refresh afterwards.
        if ("hotlist".equals(mCallFrom)) {
            mPresenter.loadSearchPage(1, "auto_refresh");
        }
    }

    private void jumpToHotTab(HotTabSearchGroupModel groupModel) {
        onRankAllMoreClick(groupModel);
    }

    private void onRankAllMoreClick(HotTabSearchGroupModel groupModel) {
        // The click does nothing unless the parent is a HotMultiTabFragment and the group is
        // non-null.
        if (mParentMultiTabFragment != null && mParentMultiTabFragment instanceof HotMultiTabFragment && groupModel != null) {
            HotMultiTabFragment hotMultiTabFragment = (HotMultiTabFragment) mParentMultiTabFragment;
            hotMultiTabFragment.onGroupModelClick(groupModel);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        // Children are recycled when the list detaches, and the null item animator below means
        // list swaps are applied without item animations.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new MyOnScrollChangeListener());
        mCommonRecyclerViewAdapter = new CommonRecyclerViewAdapter(mRecyclerView);
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView, mCommonRecyclerViewAdapter);
        FeedMoreRecyclerHelper.LoadMoreView loadMoreView = (FeedMoreRecyclerHelper.LoadMoreView) mFeedMoreRecyclerHelper.getLoadMoreView();
        // The no-more-data footer uses the hot-search message, because every successful load ends
        // paging at once.
        loadMoreView.setNoMoreDataMsg(view.getResources().getString(R.string.hot_serarch_no_more_data_msg));
        mRecyclerView.setItemAnimator(null);

        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        mPullToRefreshHeader = new PullToRefreshHeader(mPullToRefreshLayout);
        mPullToRefreshLayout.initHeadView(mPullToRefreshHeader);
        // The pull gesture requests refresh type 2, which showRefreshSuccessToast routes to the
        // pull header instead of the status view.
        mPullToRefreshLayout.setOnRefreshListener(layout -> mPresenter.loadSearchPage(2, "swipe_down"));

        mRefreshStatusView = (RefreshStatusView) view.findViewById(R.id.refresh_status_view);
        // Starts as empty so the first onSearchLoading shows the loading placeholder.
        mIsDataEmpty = true;
    }

    @Override
    public void onGetSearchListFailed(int refreshType, String error, String path) {
        // The empty placeholder replaces the list only when nothing has loaded yet; otherwise the
        // previous rows stay on screen.
        showEmptyPageIfDataEmpty();
        mPullToRefreshLayout.setRefreshing(false);
        // Only types 0 and 1 start the status-view spinner in onSearchLoading, so only they stop
        // it here.
        if (refreshType == 0 || refreshType == 1) {
            mRefreshStatusView.setRefreshing(false);
        }
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            ToastUtil.show(getContext(), R.string.network_error_tips);
        }
        trackRefresh(path, false, false);
    }

    @Override
    public void onGetSearchListSuccess(int refreshType, HotTabResponse hotTabResponse,
                                       List<BaseViewObject> groupModelList, String path, boolean fromCache) {
        int refreshSize = 0;
        // A non-empty result replaces the whole list and scrolls to the top. Exposure is reported
        // 100 ms later, after the new rows are laid out.
        if (groupModelList != null && !groupModelList.isEmpty()) {
            onDataRefreshSuccess(path);
            if (isVisible) {
                VideoViewManager.instance().releaseVideoPlayer();
            }
            mRecyclerView.setItemAnimator(null);
            mCommonRecyclerViewAdapter.setList(groupModelList);
            mRecyclerView.scrollToPosition(0);
            ThreadDispatcher.getInstance().postDelayToMainThread(()-> checkAddExposeData(), 100);
            // Paging is enabled but immediately marked as having no more data, so the footer shows
            // the no-more-data message and no further pages load.
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
            mFeedMoreRecyclerHelper.setIsShowNoMoreData(true);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            refreshSize = getRefreshSize(groupModelList);
        } else {
            showEmptyPageIfDataEmpty();
            mFeedMoreRecyclerHelper.reset();
        }
        // mIsDataEmpty is read before it is updated below, so the first successful load stops the
        // spinners silently. Later loads show a count toast only when the home view is shown or
        // the caller is "search".
        if (mIsDataEmpty) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        } else if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW || TextUtils.equals("search", mCallFrom)){
            showRefreshSuccessToast(refreshType, refreshSize);
        } else {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        }
        // A non-empty list can still count 0 when it holds none of the counted row types; the flag
        // then stays true and the placeholders remain possible.
        if (refreshSize != 0) {
            mIsDataEmpty = false;
        }
        trackRefresh(path, true, fromCache);
    }

    @Override
    public void onSearchLoading(int refreshType) {
        if (refreshType == 0 || refreshType == 1) {
            mRefreshStatusView.setRefreshing(true);
        }
        showLoadingPageIfDataEmpty(mLauncherActivity);
    }

    /**
     * Counts visible entries: each weibo or video group adds its searchHotTopItemVOS size, and
     * each news, rank or video-news row adds one. A group of 10 items plus two news rows gives 12;
     * any other row type adds nothing.
     */
    private int getRefreshSize(List<BaseViewObject> data) {
        int refreshSize = 0;
        for (BaseViewObject object : data) {
            if (object instanceof HotTabWBViewObject || object instanceof HotTabVideoViewObject) {
                HotTabSearchGroupModel groupModel = (HotTabSearchGroupModel) object.getData();
                if (groupModel != null) {
                    List<HotTabSearchModel> models = groupModel.searchHotTopItemVOS;
                    if (models != null) {
                        refreshSize = refreshSize + models.size();
                    }
                }
            } else if (object instanceof HotTabNewsViewObject || object instanceof HotTabWBRankViewObject || object instanceof HotTabVideoNewsViewObject) {
                refreshSize++;
            }
        }
        return refreshSize;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // Pause and resume are forwarded to the adapter so its rows can react to the page
        // lifecycle.
        mCommonRecyclerViewAdapter.onContextPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        mCommonRecyclerViewAdapter.onContextResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here; showRefreshSuccessToast and onBackButtonPressed check it for null.
        mLauncherActivity = null;
    }

    @Override
    protected void onContainerStateChange(NewHomeState newHomeState) {
        switch (newHomeState) {
            case SHOW:
                if (!mIsInit) {
                    return;
                }
                // SHOW notifies the adapter and posts message 2 after one second; HIDE removes
                // every pending message, including that one if it has not run yet.
                Log.e(TAG, "onStateChange = SHOW");
                mCommonRecyclerViewAdapter.onNewHomeShow();
                mHandler.sendEmptyMessageDelayed(2, 1000L);
                break;
            case HIDE:
                if (!mIsInit) {
                    return;
                }
                // On hide, any open dialog is dismissed and a running fling is stopped before the
                // adapter is told.
                dissmissAlertDialog();
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                mHandler.removeCallbacksAndMessages(null);
                Log.e(TAG, "onStateChange = HIDE");
                break;
        }
    }

    private void restoreSavedInstanceState() {
        if (mPresenter != null) {
            // Called once from onViewCreated after initPresenter, so it always finds a presenter
            // there.
            mPresenter.refresh();
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        // Returning true consumes the press without doing anything, either while the page is not
        // resumed or while the named process is in the foreground.
        if (!isVisible || "com.sina.weibo".equals(AppUtil.getProcessForeground(getContext()))) {
            return true;
        }
        // Returning false lets the host handle the press when this page is not showing.
        if (!isShowing()) {
            return false;
        }
        // In landscape the adapter gets the back press and it is consumed.
        if (mLauncherActivity != null && mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        }
        VideoViewManager.instance().releaseVideoPlayer();
        // A back refresh needs a non-empty list, more than 2 seconds since the last one and the
        // setting enabled. A press at 1.5 seconds after the previous refresh returns false and
        // goes to the host.
        if (mCommonRecyclerViewAdapter.getItemCount() > 0 && (System.currentTimeMillis() - exitTime) > 2000 && Settings.isRefreshOnBack()) {
            mRecyclerView.scrollToPosition(0);
            mPresenter.loadSearchPage(0, "back_refresh");
            ToastUtil.showExitSecondTip(getContext());
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * 重新加载时更新界面的入口函数。
     */
    @Override
    public void refresh(String path) {
        if (mPresenter != null) {
            // An auto refresh reloads only when the cached response is over 30 minutes old. A
            // response cached 10 minutes ago is 600000 ms, under 1800000 ms, so nothing loads; any
            // other source always reloads.
            if ("auto_refresh".equals(path)) {
                long currentTime = System.currentTimeMillis();
                HotTabResponse response = HotTabResponseCache.getInstance().getResponse(getHotIndex());
                // With no cached response the time is -1, so the difference equals the current
                // epoch time and a reload always follows.
                long lastRefreshTime = response != null ? response.lastRefreshTime : -1;
                // 缓存的时间大于半个小时，则重新刷新
                boolean autoRefresh = Math.abs(currentTime - lastRefreshTime) > 30 * 60 * 1000;
                if (autoRefresh) {
                    mPresenter.loadSearchPage(1, path);
                }
            } else {
                mPresenter.loadSearchPage(1, path);
            }
        }
    }

    @Override
    public void removeItemData(String pastInfoId) {
    }

    @Override
    public void onOpenModel() {
    }

    @Override
    public Bundle preOpenModel() {
        // Bundle of tracking values handed over before an item opens: the source fragment, the
        // category path and the OneTrack page.
        final Bundle trackBundle = new Bundle();
        trackBundle.putString("param_from", "HotFragment");
        trackBundle.putString("path", getPath());
        trackBundle.putString("from_page", getOneTrackPath());
        return trackBundle;
    }

    @Override
    public String getUrlPath() {
        return mUrlPath;
    }

    @Override
    public String getPath() {
        // Maps the URL path to a tracking category, defaulting to "recommend"; "zixun" gives
        // "mccHot-news" and an unlisted path gives "mccHot-recommend".
        String category = "recommend";
        switch (getUrlPath()) {
            case "weibo":
                category = "weibo";
                break;
            case "zhihu":
                category = "zhihu";
                break;
            case "zixun":
                category = "news";
                break;
            case "vido":
                category = "short_video";
                break;
            case "all":
                category = "whole_net";
                break;

        }
        return "mccHot-" + category;

    }

    @Override
    public void showLoadingPageIfDataEmpty(Context context) {
        // The loading placeholder replaces the list only while nothing has loaded, so a refresh
        // over existing rows keeps them visible.
        if (mIsDataEmpty) {
            List<BaseViewObject> viewObjects = new ArrayList<>();
            viewObjects.add(new FeedLoadingViewObject(context));
            mCommonRecyclerViewAdapter.setList(viewObjects);
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void showEmptyPageIfDataEmpty() {
        // Unlike the loading placeholder, the list is not scrolled to the top here.
        if (mIsDataEmpty) {
            List<BaseViewObject> viewObjects = new ArrayList<>();
            viewObjects.add(new EmptyDataViewObject(getContext(), mActionDelegateProvider));
            mCommonRecyclerViewAdapter.setList(viewObjects);
        }
    }

    protected void trackRefresh(String path, boolean refreshSuccess, boolean fromCache) {
        // Reports the page path, request source, success flag and the request duration taken from
        // the base class.
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), path, refreshSuccess, getRequestDuration());
    }

    protected void showRefreshSuccessToast(int refreshType, int refreshSize) {
        // When the page is not showing or the launcher activity is gone, the spinners are only
        // stopped and no toast is built.
        if (! isShowing() || mLauncherActivity == null) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
            return;
        }
        String content;
        if (refreshSize == 0) {
            content = mLauncherActivity.getResources().getString(R.string.home_feed_no_news);
        } else {
            // The count fills a plural resource; a refresh size of 12 selects the plural form for
            // 12 and inserts 12.
            content = mLauncherActivity.getResources().getQuantityString(R.plurals.refresh_tips, refreshSize, refreshSize);
        }
        // Type 2 came from the pull gesture, so the header shows the toast; other types use the
        // status view and also stop the pull layout.
        if (refreshType == 2) {
            mPullToRefreshHeader.showRefreshSuccessToast(content);
        } else {
            mRefreshStatusView.showRefreshSuccessToast(content);
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPullToRefrshEnable(boolean enable) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(enable);
        }
    }

    private void dissmissAlertDialog() {
        DialogUtil.dismissDialog(false);
    }

    private void checkAddExposeData() {
        UserActionsManager.getInstance().reportShowItems(mRecyclerView);
    }

    /**
     * Reports item exposure after each scroll settles, skipping placeholder lists.
     */
    private class MyOnScrollChangeListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mIsDataEmpty) {
                return;
            }
            // Exposure is reported only when scrolling becomes idle and mPageStatus is 0.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mPageStatus == 0) {
                checkAddExposeData();
            }
        }
    }
}
