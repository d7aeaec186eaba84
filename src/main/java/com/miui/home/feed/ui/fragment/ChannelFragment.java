/*
 * Shows one feed channel as a list. It picks a grid or linear layout from the channel type, builds
 * a FeedListPresenter over a channel data provider and a view-object provider, and then renders
 * what the presenter reports back through the FeedView callbacks. Refresh and load-more requests
 * go out to the presenter, and the results come back to drive the adapter, the two refresh
 * indicators, the empty page and the exposure tracker. Item clicks arrive through action delegates
 * registered per view id, and follow changes are applied by walking the adapter's list. The shared
 * mIsDataEmpty flag decides between showing the empty page and showing refresh toasts.
 */
package com.miui.home.feed.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListUgcModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.bili.BiliVideoViewObject;
import com.miui.home.feed.ui.listcomponets.follow.BaseFollowViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FeedAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUpdateObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.DisplayUtil;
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
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.ItemSpacingDecoration;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.NewHomeViewPool;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feed6.FeedListPresenter;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.Collections;
import java.util.List;

import miuix.recyclerview.widget.c;

/**
 * Acts as the presenter's view, as the receiver of item click actions, as the follow listener, and
 * as the load-more callback for the recycler helper.
 */
public class ChannelFragment extends BaseFeedFragment
        implements ActionListener<HomeBaseModel>, FeedListPresenter.FeedView,
        FollowPresenter2.FollowListener,
        FeedMoreRecyclerHelper.ILoadMoreInterface {

    /**
     * Argument keys for the channel bundle; onCreate in this class reads only CHANNEL_TYPE, into
     * mChannel.
     */
    public static final String CHANNEL_NAME = "channelName";
    public static final String CHANNEL_PATH = "channelPath";
    public static final String CHANNEL_TYPE = "channelType";
    public static final String IS_STATIC_CHANNEL = "isStaticChannel";
    private static final String TAG = "ChannelFragment";
    /**
     * Channel type string, replaced in onCreate by the CHANNEL_TYPE argument whenever an arguments
     * bundle exists. It chooses the layout in initView, the background in the refresh paths, and
     * is handed to the data provider.
     */
    protected String mChannel = "recommend";
    /**
     * Created in initView as a PrefetchExposureTracker over the recycler view; it is started and
     * stopped with page visibility and pause/resume, and asked to check exposure after the list
     * changes.
     */
    protected ExposureScrollListener mExposeHelper;
    /**
     * List view
     */
    public FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    /**
     * Assigned only in initPresenter, which runs from onViewCreated, so it is null before that
     * point.
     */
    protected FeedListPresenter mPresenter;

    /**
     * Kept so that onSaveInstanceState can ask it to write its state into the outgoing bundle.
     */
    private FeedListPresenter.DataProvider mDataProvider;
    /**
     * Wraps the factory returned by createViewObjectProvider; onViewCreated sets its tab, channel,
     * page name and path right after the presenter is built.
     */
    private ExtraInfoViewObjectProvider mHomeViewObjectProvider;
    // Action factory
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    /**
     * Created lazily by showEmptyPageIfDataEmpty and reused for every later empty page.
     */
    private EmptyDataViewObject emptyDataViewObject;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Shows the refresh result for pull-gesture refreshes (type 2).
     */
    private PullToRefreshHeader mPullToRefreshHeader;
    /**
     * Shows the spinner and refresh result for refresh types 0 and 1.
     */
    private RefreshStatusView mRefreshStatusView;
    /**
     * Added as a scroll listener in onViewCreated; autoplay is also started directly on page show,
     * on resume and after exposure checks.
     */
    private AutoPlayHelper mAutoPlayHelper = new AutoPlayHelper();
    /**
     * Held aside so it can be detached during a full refresh and reattached later.
     */
    private RecyclerView.ItemAnimator mItemAnimator;
    /**
     * Handed to the presenter; it is released in both onStop and onDestroyView.
     */
    private NewHomeViewPool mNewHomeViewPool = new NewHomeViewPool();
    /**
     * Set at the end of initPresenter; onContainerStateChange ignores state changes until then
     * because mPresenter is only assigned there.
     */
    private boolean mIsInit;

    private void dissmissAlertDialog() {
        DialogUtil.dismissDialog(false);
    }

    /**
     * Opens the author or user page through an implicit intent action. An author passes both its
     * author id and its local id, while a user passes only its id. Null data, a detached fragment
     * (null context), or a model that is neither an author nor a user opens nothing.
     */
    private void goToDetailPage(FollowAbleModel data) {
        Context context = getContext();
        if (data == null || context == null) {
            return;
        }
        Intent intent;
        if (data.isAuthor()) {
            intent = new Intent("com.qxr.feed.action.AUTHOR");
            intent.putExtra("key_author_id", data.getCpAuthorId());
            intent.putExtra("key_local_id", data.getLocalId());
            context.startActivity(intent);
        } else if (data.isUser()) {
            intent = new Intent("com.qxr.feed.action.USER");
            intent.putExtra("key_user_id", data.getId());
            context.startActivity(intent);
        }
    }

    /**
     * Builds the list and refresh views. Two channel types get a two-column GridLayoutManager
     * whose span lookup gives their video items one column and every other item both columns. All
     * other channels get a linear layout that recycles children on detach.
     */
    private void initView(View root) {
        mRecyclerView = root.findViewById(R.id.recycler_view);
        if (mChannel.equals("hotsoon_video")) {
            RecyclerView.LayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager2);
            // Extra horizontal padding added on each side, on top of the layout's own padding, for
            // the grid channel.
            int padding = DisplayUtil.dip2px(6.67f);
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft() + padding, mRecyclerView.getPaddingTop(),
                    mRecyclerView.getPaddingRight() + padding, mRecyclerView.getPaddingBottom());
            ((GridLayoutManager) gridLayoutManager2).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: a video item returns 1 and shares its row with a neighbour, while
                    // any other view object, such as the empty page, returns 2 and takes a whole
                    // row.
                    return mCommonRecyclerViewAdapter.getViewObject(position) instanceof HotSoonVideoViewObject ? 1 : 2;
                }
            });
        } else if (mChannel.equals("bilibili")) {
            RecyclerView.LayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager2);
            mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2, 2, DisplayUtil.dip2px(8), 1 << 8, DisplayUtil.dip2px(6.67f)));
            // The same dark color is reapplied in onDataLoad and showEmptyPageIfDataEmpty, because
            // the empty page switches the background to white.
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.black_03));
            ((GridLayoutManager) gridLayoutManager2).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mCommonRecyclerViewAdapter.getViewObject(position) instanceof BiliVideoViewObject ? 1 : 2;
                }
            });
        } else {
            RecyclerViewNoBugLinearLayoutManager linearLayoutManager =
                    new RecyclerViewNoBugLinearLayoutManager(getActivity());
            linearLayoutManager.setRecycleChildrenOnDetach(true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        }
        // RecyclerView
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        // The helper owns the adapter and calls loadMore on this fragment;
        // mCommonRecyclerViewAdapter is taken from the helper so all other code works on that same
        // adapter.
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();
        // The animator is created but not attached here; onDataLoad attaches it for appended pages
        // and 300 ms after a refresh.
        mItemAnimator = new c();

        // Item animations stay off until data has been loaded
        mRecyclerView.setItemAnimator(null);

        mPullToRefreshLayout = root.findViewById(R.id.pull_to_refresh);
        mPullToRefreshHeader = new PullToRefreshHeader(mPullToRefreshLayout);
        mPullToRefreshLayout.initHeadView(mPullToRefreshHeader);
        // The pull gesture refreshes with type 2, which later routes the success message to the
        // pull header. mPresenter is read only when the gesture fires, by which time initPresenter
        // has run.
        mPullToRefreshLayout.setOnRefreshListener(pullToRefreshLayout ->
                mPresenter.refresh(2, "swipe_down"));
        mRefreshStatusView = root.findViewById(R.id.refresh_status_view);
        // Starts as empty so that the first failed or empty refresh shows the empty page; only
        // non-empty cache or refresh data clears the flag.
        mIsDataEmpty = true;
        mExposeHelper = new PrefetchExposureTracker(mRecyclerView);
    }

    /**
     * Ignores a null model; otherwise the presenter follows or unfollows for the given item.
     */
    private void onAuthorFollowAction(ViewObject viewObject, FollowAbleModel followAbleModel, boolean isFollow) {
        if (followAbleModel == null) {
            return;
        }
        mPresenter.handleFollow(viewObject, followAbleModel, isFollow);
    }

    /**
     * Removes the recommendation card from the list when its close button is tapped.
     */
    private void onFollowRecommendCancel(FeedAuthorsRecommendObject viewObject) {
        if (viewObject != null) {
            viewObject.remove();
        }
    }

    /**
     * Restores only while the container is shown; otherwise the bundle is ignored and the list
     * stays as initView left it. The loading page is shown first if the list is still empty, and
     * then the bundle is handed to the presenter.
     */
    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // Only restore while the container is shown
        if (NewHomeInnerView.getNewHomeState() != NewHomeState.SHOW) {
            return;
        }
        showLoadingPageIfDataEmpty(getContext());
        mPresenter.restoreCache(savedInstanceState);
    }

    /**
     * Chooses the refresh message and the view that shows it. When the page is not showing, it
     * only stops both refresh indicators. Static channels always get no_news. Other channels get
     * home_feed_no_news for zero items and otherwise the refresh_tips plural, with the count
     * passed both as quantity and as format argument (12 items pass 12 twice).
     */
    private void showRefreshSuccessToast(int refreshType, int dataSize) {
        if (!isShowing()) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        String successMessage;
        if (getIsStaticChannel()) {
            successMessage = resources.getString(R.string.no_news);
        } else {
            if (dataSize == 0) {
                successMessage = resources.getString(R.string.home_feed_no_news);
            } else {
                successMessage = resources.getQuantityString(R.plurals.refresh_tips,
                        dataSize, dataSize);
            }
        }
        // Type 2 came from the pull gesture, so the header shows the message; other types use the
        // status view and stop the pull layout explicitly.
        if (refreshType == 2) {
            mPullToRefreshHeader.showRefreshSuccessToast(successMessage);
        } else {
            mRefreshStatusView.showRefreshSuccessToast(successMessage);
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Check and expose list items
     */
    protected void checkAddExposeData() {
        mExposeHelper.checkExpose();
        // Autoplay starts only while the container is shown; the exposure check runs regardless.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            mAutoPlayHelper.startAutoPlay(mRecyclerView);
        }
    }

    /**
     * Create data provider
     *
     * @return Data provider
     */
    protected FeedListPresenter.DataProvider createDataProvider() {
        // Subclasses may override this to supply another source; this default reads the channel's
        // data through the shared feed cache manager.
        return new ChannelDataProvider(mFeedCacheManager, mChannel, getContext());
    }

    /**
     * Create list item provider
     *
     * @return List item provider
     */
    protected ViewObjectFactory createViewObjectProvider() {
        // Overridable factory that the ExtraInfoViewObjectProvider wraps in initPresenter.
        return new HomeViewObjectProvider();
    }

    @Override
    public String getOneTrackPath() {
        return getOneTrackPathByChannelName();
    }

    @Override
    public String getPageName() {
        return getPath();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Builds the presenter and wires the action delegates. Most ids route to call(), which acts
     * only on the four removal ids. Reload refreshes with type 3. The recommend close id removes
     * the card, the recommend root opens the detail page, and the follow id toggles the follow
     * state.
     */
    protected void initPresenter() {
        //数据源
        mDataProvider = createDataProvider();

        //列表控件bindview管理类
        mHomeViewObjectProvider = new ExtraInfoViewObjectProvider(createViewObjectProvider());

        mPresenter = new FeedListPresenter(this, mDataProvider, mHomeViewObjectProvider, mActionDelegateProvider);
        mHomeViewObjectProvider.setSelectData(true);
        mPresenter.setNewHomeViewPool(mNewHomeViewPool);
        mPresenter.registerActionDelegate(R.id.title_item_completely_scroll_in, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.title_item_start_scroll_out, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_news_aciton, HomeBaseModel.class, this);

        mPresenter.registerActionDelegate(R.id.item_action_reload, (context, viewId, model, viewObject) ->
                mPresenter.refresh(3, "auto_refresh"));
        mPresenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_blacklist, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_topic, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_more_btn_click, HomeBaseModel.class, this);

        mPresenter.registerActionDelegate(R.id.iv_follow_recommend_close,
                (context, viewId, model, viewObject) -> onFollowRecommendCancel((FeedAuthorsRecommendObject) viewObject));
        mPresenter.registerActionDelegate(R.id.ll_follow_recommend_root, FollowAbleModel.class,
                (context, viewId, followAbleModel, viewObject) -> goToDetailPage(followAbleModel));
        mPresenter.registerActionDelegate(R.id.item_action_follow, FollowAbleModel.class,
                (context, viewId, followAbleModel, viewObject) -> onAuthorFollowAction(viewObject,
                        followAbleModel, !followAbleModel.isFollowed()));

        mIsInit = true;
    }

    @Override
    public void loadMore() {
        // Called by FeedMoreRecyclerHelper when the list nears its end; it asks the presenter for
        // the next page with type 0 and source load_more.
        mPresenter.loadMore(0, "load_more");
    }

    @Override
    public boolean onBackButtonPressed() {
        // In landscape the adapter handles back and the press is consumed. Otherwise the video
        // player is released. If the list has items, is scrolled away from the top and the setting
        // allows it, the list jumps to the top, refreshes with type 0, shows the second-press tip
        // and consumes the press; in any other case it returns false so the host handles back.
        if (mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        } else {
            VideoViewManager.instance().releaseVideoPlayer();
            if (mCommonRecyclerViewAdapter.getItemCount() > 0
                    && mCommonRecyclerViewAdapter.getFirstVisibleItemIndex() != 0
                    && Settings.isRefreshOnBack()) {
                mRecyclerView.scrollToPosition(0);
                mPresenter.refresh(0, "back_refresh");
                ToastUtil.showExitSecondTip(getContext());
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onCacheLoadSuccess(List<BaseViewObject> list) {
        // A null or empty cache leaves the loading or empty page in place and mIsDataEmpty true.
        if (list == null || list.isEmpty()) {
            return;
        }
        mCommonRecyclerViewAdapter.setList(list);
        mIsDataEmpty = false;
        // Enables load-more now that the list holds data.
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
    }

    @Override
    protected void onContainerStateChange(NewHomeState state) {
        // HIDE dismisses dialogs, notifies the adapter, stops any fling, clears pending handler
        // work and resets the presenter's page. SHOW only notifies the adapter. Both are ignored
        // before initPresenter has run.
        switch (state) {
            case HIDE:
                if (!mIsInit) {
                    return;
                }
                dissmissAlertDialog();
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                // Passing null removes every pending callback and message on mHandler, including
                // delayed work queued earlier.
                mHandler.removeCallbacksAndMessages(null);
                Log.e(TAG, "onStateChange = HIDE");
                mPresenter.resetPage();
                break;
            case SHOW:
                if (!mIsInit) {
                    return;
                }
                Log.e(TAG, "onStateChange = SHOW");
                mCommonRecyclerViewAdapter.onNewHomeShow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the channel type before onNHCreateView runs, because initView chooses the layout
        // from it.
        Bundle args = getArguments();
        if (args != null) {
            mChannel = args.getString(CHANNEL_TYPE);
        }
    }

    @Override
    public void onDataLoad(int type, List<BaseViewObject> data, boolean isReset, String source) {
        if (!isReset) {
            // Load more
            if (data != null && !data.isEmpty()) {
                // Creation times continue from the last existing index; for example, with 20 rows
                // already shown, index 19 is passed.
                mPresenter.assignCreateTime(mCommonRecyclerViewAdapter.getList().size() - 1, data);
                mRecyclerView.setItemAnimator(mItemAnimator);
                mCommonRecyclerViewAdapter.addAll(data);
                mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            } else {
                mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
                mFeedMoreRecyclerHelper.setNoMoreData(true);
            }
        } else {
            // Refresh
            int dataSize = 0;
            if (data != null && !data.isEmpty()) {
                onDataRefreshSuccess(source);
                // Detaching the animator keeps the whole-list replacement from animating.
                mRecyclerView.setItemAnimator(null);

                mPresenter.assignCreateTime(0, data);
                mCommonRecyclerViewAdapter.setList(data);
                // Resetting the helper lets load-more run again after an earlier no-more-data
                // state.
                mFeedMoreRecyclerHelper.reset();
                mRecyclerView.scrollToPosition(0);

                // Check exposure and restore the item animator after the list has settled
                ThreadDispatcher.getInstance().postDelayToMainThread(() -> checkAddExposeData(), 100);
                ThreadDispatcher.getInstance().postDelayToMainThread(() ->
                        mRecyclerView.setItemAnimator(mItemAnimator), 300);
                dataSize = data.size();
                mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
                if (dataSize != 0) {
                    if (mChannel.equals("bilibili")) {
                        mRecyclerView.setBackgroundColor(mRecyclerView.getResources().getColor(R.color.black_03));
                    }
                }
            } else {
                showEmptyPageIfDataEmpty();
            }
            // mIsDataEmpty still holds the state from before this refresh, because it is cleared
            // only below. So the first successful refresh on an empty list stops the indicators
            // without a toast, and later refreshes show the count.
            if (mIsDataEmpty) {
                mRefreshStatusView.setRefreshing(false, false);
                mPullToRefreshLayout.setRefreshing(false);
            } else {
                if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                    showRefreshSuccessToast(type, dataSize);
                } else {
                    mRefreshStatusView.setRefreshing(false, false);
                    mPullToRefreshLayout.setRefreshing(false);
                }
            }
            if (dataSize != 0) {
                mIsDataEmpty = false;
            }
        }

        // report to onetrack
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), source, true, getRequestDuration());
    }

    @Override
    public void onDataLoadFailed(int errorCode, int type, boolean isReset, String message, String source) {
        if (!isReset) {
            if (mCommonRecyclerViewAdapter.getItemCount() - mCommonRecyclerViewAdapter.getLastVisibleItemIndex() < 2) {
                ToastUtil.show(this.getActivity(), message);
            }
            mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
        } else {
            showEmptyPageIfDataEmpty();
            if (type == 0 || type == 1) {
                // Only refresh types 0 and 1 started the status view's spinner in onStartLoading.
                mRefreshStatusView.setRefreshing(false);
            }
            mPullToRefreshLayout.setRefreshing(false);
            if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW && errorCode != 2000) {
                ToastUtil.show(getContext(), R.string.network_error_tips);
            }
        }

        // report to onetrack
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), source, false, getRequestDuration());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pool is released here as well as in onStop, so views held for the presenter do not
        // outlive this fragment's view.
        mNewHomeViewPool.release();
    }

    @Override
    public void onDoFavorAcitonFail(String errMsg) {
        // A null message is dropped silently; an empty message is still shown.
        if (errMsg == null)
            return;

        ToastUtil.show(getContext(), errMsg);
    }

    @Override
    public void onDoFavorActionSuccess(boolean isCollect) {
        // Chooses the toast by the new state: the success text for a favorite, the cancel text for
        // removing one.
        ToastUtil.show(getContext(), (isCollect ? R.string.toast_fav_success
                : R.string.dialog_cancel_favorite));
    }

    @Override
    public void onDoFollowFailed(Object triggerType, FollowAbleModel item, String errMsg, boolean isFollow) {
        //ignore
    }

    @Override
    public void onDoFollowStart(Object triggerType, FollowAbleModel item) {
        //ignore
    }

    @Override
    public void onDoFollowed(Object triggerType, FollowAbleModel item, boolean isFollow) {
        if (item == null || (item.getId() == null)) {
            return;
        }
        updateFollowStatus(item, isFollow);
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> checkAddExposeData(), 100);
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are resolved against the
        // container.
        View root = inflater.inflate(R.layout.fragment_selected, null);
        // Init views
        initView(root);
        return root;
    }

    @Override
    public void onNewsStatusChange(boolean isFavorite, String favoriteId, int likeCount, int commentCount,
                                   boolean isLike, FollowAbleModel followModel, boolean isFollow, int groupId) {
        super.onNewsStatusChange(isFavorite, favoriteId, likeCount, commentCount, isLike,
                followModel, isFollow, groupId);

        if (followModel == null || !followModel.isCircle()) {
            if (!isFollow) {
                return;
            }
            if (followModel == null || followModel.getId() == null) {
                return;
            }
            updateFollowStatus(followModel, followModel.isFollowed());
        }

    }

    @Override
    public void onOpenModel() {
        if (mPresenter != null) {
            mPresenter.resetPage();
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Exposure tracking pauses while the page is hidden and resumes in onPageShow.
        mExposeHelper.stopExposing();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        mExposeHelper.startExposing();
        mAutoPlayHelper.startAutoPlay(mRecyclerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is paused first; exposure stops only if this page was the one showing.
        mCommonRecyclerViewAdapter.onContextPause();
        if (isShowing()) {
            mExposeHelper.stopExposing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCommonRecyclerViewAdapter.onContextResume();
        // Autoplay resumes only while the container is shown and mPageStatus is 0.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW && mPageStatus == 0) {
            mAutoPlayHelper.startAutoPlay(mRecyclerView);
        }
        if (isShowing()) {
            mExposeHelper.startExposing();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The data provider writes its state into outState, and restoreSavedInstanceState later
        // hands that bundle to the presenter.
        super.onSaveInstanceState(outState);
        // 存储数据
        mDataProvider.saveInstanceState(outState);
    }

    @Override
    public void onStartLoading(int type, boolean isReset) {
        setRequestStartTime();
        if (!isReset) {
            // Load more
        } else {
            // Refresh
            if (type == 0 || type == 1) {
                mRefreshStatusView.setRefreshing(true);
            } else if (type == 2) {
                mPullToRefreshLayout.setRefreshing(true);
            }
            showLoadingPageIfDataEmpty(mPullToRefreshLayout.getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mNewHomeViewPool.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        mHomeViewObjectProvider.setBottomTabName(getBottomTabName());
        mHomeViewObjectProvider.setChannelName(getChanelName());
        mHomeViewObjectProvider.setPageName(getPath());
        mHomeViewObjectProvider.setPath(getPath());

        //autoplay
        mRecyclerView.addOnScrollListener(mAutoPlayHelper);

        restoreSavedInstanceState(savedInstanceState);
    }

    @Override
    public Bundle preOpenModel() {
        Bundle b = new Bundle();
        b.putString("param_from", "ChannelFragment");
        b.putString("path", getPathByType());
        b.putString("from_page", getOneTrackPath());
        return b;
    }

    @Override
    public void refresh(String source) {
        mPresenter.refresh(1, source);
    }

    @Override
    public void removeItemData(String dataId) {
        for (BaseViewObject itemObject : mCommonRecyclerViewAdapter.getList()) {
            if (itemObject instanceof AbsNewsViewObject) {
                AbsNewsViewObject newsViewObject = (AbsNewsViewObject) itemObject;
                if (newsViewObject.getDataId().equals(dataId)) {
                    ((ViewObject) newsViewObject).remove();
                    break;
                }
            }
        }
        if (mCommonRecyclerViewAdapter.getItemCount() < 8 && !mIsDataEmpty) {
            mFeedMoreRecyclerHelper.callLoadMore();
        }
    }

    @Override
    public void setPullToRefrshEnable(boolean enable) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * While the list is still empty, it replaces the whole list with the single empty item on a
     * white background. Otherwise it only restores the dark background for the grid channel type.
     */
    public void showEmptyPageIfDataEmpty() {
        if (mIsDataEmpty) {
            if (emptyDataViewObject == null) {
                emptyDataViewObject = new EmptyDataViewObject(getContext(), mActionDelegateProvider);
            }
            mCommonRecyclerViewAdapter.setList(Collections.singletonList(emptyDataViewObject));
            mRecyclerView.setBackgroundColor(mRecyclerView.getResources()
                    .getColor(R.color.white, mRecyclerView.getContext().getTheme()));
        } else {
            if (mChannel.equals("bilibili")) {
                mRecyclerView.setBackgroundColor(mRecyclerView.getResources()
                        .getColor(R.color.black_03, mRecyclerView.getContext().getTheme()));
            }
        }
    }

    @Override
    public void showPrePageLastItemMargin() {
        if (mCommonRecyclerViewAdapter == null || mCommonRecyclerViewAdapter.getItemCount() <= 0) {
            return;
        }
        BaseViewObject baseViewObject = mCommonRecyclerViewAdapter.getViewObject(mCommonRecyclerViewAdapter.getItemCount() - 2);
        if (baseViewObject == null || baseViewObject.getData() == null) {
            return;
        }
        ((HomeBaseModel) baseViewObject.getData()).setShowMarginBottom(true);
        mCommonRecyclerViewAdapter.notifyChanged(baseViewObject, R.id.item_gray_divider);
    }

    public void updateFollowStatus(FollowAbleModel followAbleModel, boolean isFollow) {
        // Walks every row. Follow rows with a matching id get the new state on follow and are
        // removed on unfollow. Follow-update rows receive every change. The two recommend cards
        // drop the author only on follow.
        for (BaseViewObject itemObject : mCommonRecyclerViewAdapter.getList()) {
            if (itemObject instanceof BaseFollowViewObject) {
                BaseFollowViewObject followViewObject = (BaseFollowViewObject) itemObject;
                if (followViewObject.getFollowAbleDataId().equals(followAbleModel.getId())) {
                    if (isFollow) {
                        followViewObject.updateFollowStatus(isFollow);
                    } else {
                        ((ViewObject) followViewObject).remove();
                    }
                }
            } else if (itemObject instanceof FollowUpdateObject) {
                FollowUpdateObject followUpdateObject = (FollowUpdateObject) itemObject;
                followUpdateObject.updateFollowStatus(followAbleModel, isFollow);
            } else if (itemObject instanceof FollowAuthorsRecommendObject && isFollow) {
                ((FollowAuthorsRecommendObject) itemObject).removeFollowedAuthor(followAbleModel);
            } else if (itemObject instanceof FeedAuthorsRecommendObject && isFollow) {
                ((FeedAuthorsRecommendObject) itemObject).removeFollowedAuthor(followAbleModel);
            }
        }
    }

    @Override
    public void call(Context context, int viewId, HomeBaseModel itemData, ViewObject<?> viewObject) {
        // Removes the item and recalculates the bottom margin of the item above it
        if (viewId == R.id.item_action_not_interesting || viewId == R.id.item_action_shield_sensitive_word || viewId == R.id.item_action_complaint_content || viewId == R.id.item_action_blacklist) {
            if (viewObject == null) return;

            int pos = mCommonRecyclerViewAdapter.getViewObjectPosition(viewObject);

            // Position 0 has no predecessor.
            BaseViewObject preObject = pos > 0 ? mCommonRecyclerViewAdapter.getViewObject(pos - 1) : null;

            // There is a successor only when pos is below the last index; with 10 rows, pos 9 gets
            // none.
            BaseViewObject subObject = mCommonRecyclerViewAdapter.getItemCount() - 1 > pos ? mCommonRecyclerViewAdapter.getViewObject(pos + 1) : null;

            if (preObject != null && subObject != null && itemData.isShowMarginBottom()) {
                if (preObject.getData() instanceof HomeSubjectModel) {
                    removeViewObject(preObject);
                    // With the header at pos - 1 removed, the row at pos - 2 becomes the
                    // predecessor; when pos is 1, there is none.
                    preObject = pos - 1 > 0 ? mCommonRecyclerViewAdapter.getViewObject(pos - 2) : null;
                }
                if (preObject != null) {
                if (subObject.getData() instanceof ZhihuBaseModel || preObject.getData() instanceof ZhihuBaseModel || subObject.getData() instanceof ShortVideoListUgcModel || preObject.getData() instanceof ShortVideoListUgcModel || ((HomeBaseModel) subObject.getData()).getTopicInfo() != null || ((HomeBaseModel) preObject.getData()).getTopicInfo() != null || subObject.getData() instanceof HomeSubjectModel || !TextUtils.isEmpty(((HomeBaseModel) subObject.getData()).getSubjectId()) || !TextUtils.isEmpty(((HomeBaseModel) preObject.getData()).getSubjectId())) {
                    ((HomeBaseModel) preObject.getData()).setShowMarginBottom(true);
                } else {
                    ((HomeBaseModel) preObject.getData()).setShowMarginBottom(false);
                }

                // Only the divider payload is redrawn, not the whole row.
                mCommonRecyclerViewAdapter.notifyChanged(preObject, R.id.item_gray_divider);
                }
            }
            removeViewObject(viewObject);
            // Exposure is rechecked after 100 ms so that rows moving up into view are counted.
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    checkAddExposeData();
                }
            }, 100);
        }
    }

    @Override
    public FeedListPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(Object presenter) {

    }
}
