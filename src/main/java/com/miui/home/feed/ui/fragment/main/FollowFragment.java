/*
 * Runs the follow feed tab: it creates a FollowPresenter3, shows the rows the presenter delivers
 * from the cache or the network, and routes taps on those rows to detail pages, follow actions and
 * reloads. onNHCreateView builds the views, then the presenter, then its broadcast receiver.
 * onViewCreated then restores state and cached rows, and onDestroyView unregisters what those two
 * steps registered. When no author is followed, a tips header goes at the top and news rows are
 * dropped. Otherwise fresh news rows are merged ahead of the old ones and the list is capped. The
 * fields mIsDataEmpty, mIsFollowRefresh, mAuthorCount, addedAuthorSet and mLastRefreshTime are
 * shared state that decides which placeholder, toast or deferred refresh each callback produces.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.FollowHeaderBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsUpdateModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.follow.TipsModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.ForwardCpFollowViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.follow.BaseCircleViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowAuthorEmptyObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowMoreObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowTipsObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUpdateObject;
import com.miui.home.feed.ui.listcomponets.loading.FeedLoadingViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.base.Destroyable;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.ui.settings.listcomponent.BaseFavourViewObject;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.FollowTipsView;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.RefreshStatusView;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.pulltorefresh.PullToRefreshHeader;
import com.miui.newhome.view.pulltorefresh.PullToRefreshLayout;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.NewHomeViewPool;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed.FollowContract;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feed.FollowPresenter3;
import com.galterex.pro.feed.FollowView;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.galterex.pro.receiver.AccountChangeManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Serves as the presenter's view, as the fallback action listener for every code registered with
 * this, as the load-more callback of FeedMoreRecyclerHelper and as the account listener.
 */
public class FollowFragment extends BaseFeedFragment implements FollowView, ActionListener<HomeBaseModel>, FollowPresenter2.FollowListener, FeedMoreRecyclerHelper.ILoadMoreInterface, AccountChangeManager.AccountListener {
    /**
     * Cap on a merged refresh list: a list longer than 21 is cut to its first 20 entries, so 25
     * merged rows become 20, while exactly 21 rows are kept as they are.
     */
    private static final int MAX_BUFFER_DATA_SIZE = 21;
    public static final String TAG = "FollowFragment";
    /**
     * Number of followed authors. It is read from the first cached row or taken from the
     * presenter's result. Zero or less switches the list to the tips header and the empty-author
     * footer.
     */
    private int mAuthorCount;
    /**
     * Number of new news rows counted by onFollowLoaded, clamped to 20. showRefreshSuccessToast
     * reads it for its text and then resets it to 0.
     */
    private int mCount;
    ExtraInfoViewObjectProvider mForwardCpFollowViewObjectProvider;
    /**
     * Pending-refresh flag set by login, logout, news status changes and an author-less cache.
     * refreshByFlag consumes it only while the page is showing.
     */
    private boolean mIsFollowRefresh;
    /**
     * Becomes true only at the end of initPresenter; until then onContainerStateChange ignores
     * HIDE and SHOW so that it does not touch the adapter early.
     */
    private boolean mIsInit;
    private PullToRefreshLayout mPullToRefreshLayout;
    private RefreshStatusView mRefreshStatusView;
    private Retry401Receiver mRetry401Receiver;
    private FollowMoreObject mFollowMoreObject;
    private FollowTipsObject mFollowTipsObject;
    private PullToRefreshHeader mPullToRefreshHeader;
    private FollowPresenter3 mPresenter;
    /**
     * Passed to every loadFollowPage call. It is replaced by each successful load or cache read
     * and written back into the cache header by viewToCache.
     */
    private String mLastRefreshTime;
    private FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;

    private ExposureScrollListener mExposeHelpr;
    private RecyclerView.ItemAnimator mItemAnimator;
    /**
     * Shared by the presenter and every view object built here, so action codes fired by rows
     * reach the delegates registered in initPresenter.
     */
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    private ItemFooterUpdateReceiver mItemFooterUpdateReceiver = new ItemFooterUpdateReceiver();
    /**
     * Ids of authors followed while the tips header is up; its size is the count shown in both
     * tips views. It is cleared at the start of each page load, seeded from the cached header and
     * saved back to the cache.
     */
    private Set<String> addedAuthorSet = new HashSet<>();
    private NewHomeViewPool mNewHomeViewPool = new NewHomeViewPool();
    /**
     * Floating copy of the tips header; the scroll listener shows it once the list has scrolled
     * away from the top.
     */
    private FollowTipsView mFloatTipsView;

    /**
     * Appends one end footer unless the list is empty or already ends with a footer: the
     * empty-author footer when no author is followed, otherwise the follow-more footer. Checking
     * the last item keeps repeated calls from stacking footers.
     */
    private void checkShowEmptyView() {
        List<BaseViewObject> newList = mCommonRecyclerViewAdapter.getList();
        if (mCommonRecyclerViewAdapter != null && newList != null && newList.size() != 0 && !(newList.get(newList.size() - 1) instanceof FollowAuthorEmptyObject) && !(newList.get(newList.size() - 1) instanceof FollowMoreObject)) {
            if (mAuthorCount <= 0) {
                mCommonRecyclerViewAdapter.add(new FollowAuthorEmptyObject(getContext(), mActionDelegateProvider));
            } else {
                mCommonRecyclerViewAdapter.add(new FollowMoreObject(getContext(), mActionDelegateProvider));
            }
        }
    }

    /**
     * Runs refreshByFlag on the main thread 800 ms later, so nothing is reloaded unless
     * mIsFollowRefresh is still set and the page is showing by then.
     */
    private void delayRefresh() {
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> refreshByFlag(), 800);
    }

    /**
     * Authors open the author page with author id, local id and cp type; users open the user page
     * with their id; any other role opens nothing.
     */
    private void goToDetailPage(FollowAbleModel model) {
        if (model == null) return;
        if (model.isAuthor()) {
            Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
            intent.putExtra("key_author_id", model.getCpAuthorId());
            intent.putExtra("key_local_id", model.getLocalId());
            intent.putExtra("key_cp_type", model.getCpType());
            AppUtil.startActivity(mLauncherActivity, intent);
        } else if (model.isUser()) {
            Intent intent = new Intent("com.qxr.feed.action.USER");
            intent.putExtra("key_user_id", model.getId());
            AppUtil.startActivity(mLauncherActivity, intent);
        }
    }

    private void goToDynamicComment(HomeBaseModel model) {
        onOpenModel();
        AppUtil.openUserActivity(getContext(), model, new Bundle(), true);
    }

    private void goToDynamicDetailPage(HomeBaseModel model, ViewObject viewObject) {
        if (model == null) return;
        onOpenModel();
        AppUtil.openNews(getContext(), model, preOpenModel());
    }

    private void goToForwardDynamicPage(FollowUserModel model) {
        // Drops repeated fast taps. The forwarded content opens only when it exists and is not
        // marked deleted.
        if (QuickClickUtils.isQuick()) return;
        if (model != null && model.getForwardUserContent() != null && !model.getForwardUserContent().isDeleted()) {
            onOpenModel();
            AppUtil.openNews(getContext(), model.getForwardUserContent(), preOpenModel());
        }
    }

    /**
     * Creates the presenter with the shared delegate provider and maps each action code to a
     * handler. Codes registered with this go through call(), which acts only on the moderation,
     * author-update and tips codes. This must run before onViewCreated, which configures
     * mForwardCpFollowViewObjectProvider and restores through mPresenter.
     */
    private void initPresenter() {
        mForwardCpFollowViewObjectProvider = new ExtraInfoViewObjectProvider(new ForwardCpFollowViewObjectProvider());
        mPresenter = new FollowPresenter3(this, mForwardCpFollowViewObjectProvider, mActionDelegateProvider);
        mPresenter.setNewHomeViewPool(mNewHomeViewPool);
        mPresenter.registerActionDelegate(R.id.title_item_completely_scroll_in, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.title_item_start_scroll_out, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_news_aciton, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.view_object_logo_clicked, HomeBaseModel.class, (context, code, data, viewObject) -> goToDetailPage(data.getFollowableRole()));
        // The reload row asks for request type 3, which onFollowLoading maps to neither refresh
        // spinner.
        mPresenter.registerActionDelegate(R.id.item_action_reload, (context, code, data, viewObject) -> mPresenter.loadFollowPage(3, mLastRefreshTime, "auto_refresh"));
        mPresenter.registerActionDelegate(R.id.ll_follow_recommend_root, FollowAbleModel.class, (context, code, data, viewObject) -> {
            goToDetailPage(data);
        });
        mPresenter.registerActionDelegate(R.id.item_action_follow_basic_information, FollowAbleModel.class, new ActionListener<FollowAbleModel>() {
            // Null data is ignored here, while the lambda registered for ll_follow_recommend_root
            // relies on goToDetailPage's own null check.
            @Override
            public void call(Context context, int code, FollowAbleModel data, ViewObject<?> viewObject) {
                if (data == null) return;
                goToDetailPage(data);
            }
        });
        mPresenter.registerActionDelegate(R.id.cl_header, ModelRecord.class, new ActionListener<ModelRecord>() {
            @Override
            public void call(Context context, int code, ModelRecord data, ViewObject<?> viewObject) {
                if (data == null || data.getFollowableRole() == null) return;
                goToDetailPage(data.getFollowableRole());
            }
        });
        mPresenter.registerActionDelegate(R.id.tv_follow_user_circle, FollowUserModel.class, (context, code, data, viewObject) -> goToDetailPage(data.getCircleModel()));
        mPresenter.registerActionDelegate(R.id.ll_follow_update_more, FollowAbleModel.class, (context, code, data, viewObject) -> {
            goToDetailPage(data);
        });
        mPresenter.registerActionDelegate(R.id.iv_follow_recommend_close, (context, code, data, viewObject) -> {
            // The close action assumes the view object firing it is a
            // FollowAuthorsRecommendObject; any other type would fail the cast.
            onFollowRecommendCancel((FollowAuthorsRecommendObject) viewObject);
        });
        mPresenter.registerActionDelegate(R.id.item_action_follow, FollowAbleModel.class, (context, code, data, viewObject) -> {
            // Toggles the follow state by asking for the opposite of the model's current
            // isFollowed value, while the unfollow code below always passes false.
            onAuthorFollowAction(viewObject, data, !data.isFollowed());
        });
        mPresenter.registerActionDelegate(R.id.item_action_unfollow, FollowAbleModel.class, (context, code, data, viewObject) -> {
            onAuthorFollowAction(viewObject, data, false);
        });
        mPresenter.registerActionDelegate(R.id.tv_discover_more, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.ll_follow_tips, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_blacklist, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.tv_follow_authors_update, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.tv_follow_authors_update_more, FollowAbleModel.class, (context, code, data, viewObject) -> toFollowFansActivity());
        mPresenter.registerActionDelegate(R.id.item_action_follow_more, FollowAbleModel.class, (context, code, data, viewObject) -> toRecommendPage());
        mPresenter.registerActionDelegate(R.id.ll_root_circle, FollowUserModel.class, (Context context, int code, FollowUserModel data, ViewObject<?> viewObject) -> goToDynamicDetailPage(data, viewObject));
        mPresenter.registerActionDelegate(R.id.ll_root_user, FollowUserModel.class, (Context context, int code, FollowUserModel data, ViewObject<?> viewObject) -> goToDynamicDetailPage(data, viewObject));
        mPresenter.registerActionDelegate(R.id.ll_forward, FollowUserModel.class, (context, code, data, viewObject) -> goToForwardDynamicPage(data));
        mPresenter.registerActionDelegate(R.id.ll_video_forward, FollowUserModel.class, (Context context, int code, FollowUserModel data, ViewObject<?> viewObject) -> goToForwardDynamicPage(data));
        mPresenter.registerActionDelegate(R.id.item_action_open_user_dynamic_detail, FollowUserModel.class, (Context context, int code, FollowUserModel data, ViewObject<?> viewObject) -> openUserDynamicDetailPage(data));
        mPresenter.registerActionDelegate(R.id.item_action_to_dynamic_comment, (context, code, data, viewObject) -> goToDynamicComment((HomeBaseModel) data));
        mPresenter.registerActionDelegate(R.id.item_action_to_dynamic_like, (context, code, data, viewObject) -> doLikeAction((HomeBaseModel) data));
        mPresenter.registerActionDelegate(R.id.item_action_more_btn_click, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.forward_cp_news, ForwardCpContentModel.class, (context, code, data, viewObject) -> AppUtil.openForwardCpDetail(getActivity(), data));
        // Only favour-list rows report the click event; every row is then opened through the
        // presenter.
        mPresenter.registerActionDelegate(R.id.view_object_item_clicked, ModelRecord.class, (context, code, data, viewObject) -> {
            if (viewObject instanceof BaseFavourViewObject) {
                OneTrackEvents.reportEvent("content_item_click", data, null);
            }
            mPresenter.openModel(context, code, data, viewObject);
        });
        mIsInit = true;
    }

    /**
     * Binds the views and wires the list, load-more helper, pull-to-refresh and exposure tracker.
     * The pull listener sends request type 2, which onFollowLoading and showRefreshSuccessToast
     * treat as the pull-header path.
     */
    private void initView(View rootView) {
        mFloatTipsView = rootView.findViewById(R.id.follow_tips_view);
        mFloatTipsView.setOnClickListener((view) -> {
            // Tapping the floating tips scrolls to the top and reloads with request type 0, which
            // shows the status-view spinner.
            mRecyclerView.scrollToPosition(0);
            mPresenter.loadFollowPage(0, mLastRefreshTime, "auto_refresh");
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getContext());
        // Child views are recycled when the list detaches, so they can return to the shared pool
        // instead of being dropped.
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new MyOnScrollChangeListener());
        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        // Kept aside rather than attached; onFollowLoaded reattaches it 300 ms after replacing the
        // list, and onFollowMoreLoaded attaches it before appending rows.
        mItemAnimator = new miuix.recyclerview.widget.c();
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();
        // With no animator, whole-list replacements such as swapping the loading page for data
        // happen without item animations.
        mRecyclerView.setItemAnimator(null);
        mPullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        mPullToRefreshHeader = new PullToRefreshHeader(mPullToRefreshLayout);
        mPullToRefreshLayout.initHeadView(mPullToRefreshHeader);
        mPullToRefreshLayout.setOnRefreshListener(pullToRefreshBase -> mPresenter.loadFollowPage(2, mLastRefreshTime, "swipe_down"));
        mRefreshStatusView = (RefreshStatusView) rootView.findViewById(R.id.refresh_status_view);
        mExposeHelpr = new PrefetchExposureTracker(mRecyclerView);
        // Marks the list as having no data yet, so the first load shows the loading page and a
        // failed first load shows the empty page.
        mIsDataEmpty = true;
    }

    private void onAuthorFollowAction(ViewObject viewObject, FollowAbleModel data, boolean isFollowed) {
        if (data == null) return;
        // Stamps the tracking path on the model before the presenter performs the follow or
        // unfollow.
        data.setPage(getOneTrackPath());
        mPresenter.doFollowAction(viewObject, data, isFollowed);
    }

    private void onFollowRecommendCancel(FollowAuthorsRecommendObject viewObject) {
        if (viewObject != null) {
            viewObject.remove();
        }
    }

    private void openUserDynamicDetailPage(HomeBaseModel data) {
        if (data == null) return;
        Intent intent = new Intent("com.qxr.feed.action.USER");
        intent.putExtras(preOpenModel());
        // The user id comes from the model's followable role, not from the model's own id.
        intent.putExtra("key_user_id", data.getFollowableRole().getId());
        AppUtil.startActivity(mLauncherActivity, intent);
    }

    private void refreshByFlag() {
        // The flag is cleared right away, while refresh only posts the load; a second call before
        // the post runs therefore does nothing.
        if (mIsFollowRefresh && isShowing()) {
            refresh("auto_refresh");
            mIsFollowRefresh = false;
        }
    }

    /**
     * Registers at most once, since mRetry401Receiver stays non-null until unregistered, and the
     * receiver is not exported. It listens for the retry broadcast while the empty page is shown.
     */
    private void registerRetry401Receiver() {
        Context context = getContext();
        if (context != null && mRetry401Receiver == null) {
            mRetry401Receiver = new Retry401Receiver();
            ContextCompat.registerReceiver(context, mRetry401Receiver, new IntentFilter("com.qxr.feedaction_401_retry"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void restoreSavedInstanceState(@Nullable Bundle savedInstanceState) {
        // Cached rows are restored only when the container is in the SHOW state; in any other
        // state nothing is loaded here.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            showLoadingPageIfDataEmpty(getContext());
            mPresenter.restoreState(savedInstanceState);
            mPresenter.loadFromCache(mFeedCacheManager, savedInstanceState);
        }
    }

    /**
     * Marks recommend rows among the first three positions closed; a recommend row at index 3 or
     * later keeps its state. Each one's data is cast to FollowAuthorsModel.
     */
    private void setRecommendClosed(List<BaseViewObject> list) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                BaseViewObject object = list.get(i);
                if (object instanceof FollowAuthorsRecommendObject && i <= 2) {
                    ((FollowAuthorsModel) object.getData()).setClosed(true);
                }
            }
        }
    }

    private void showRefreshSuccessToast(int requestType) {
        // When hidden, only stops both spinners, skips the toast and leaves mCount untouched.
        if (!isShowing()) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
            return;
        }
        String desc = "";
        if (mLauncherActivity != null) {
            // Zero new items gives the plain success text; otherwise the plural resource is
            // formatted with the count, so mCount of 5 picks the quantity-5 form with 5 filled in.
            if (this.mCount == 0) {
                desc = mLauncherActivity.getResources().getString(R.string.follow_refresh_success_toast);
            } else {
                Resources resources = mLauncherActivity.getResources();
                int count = this.mCount;
                desc = resources.getQuantityString(R.plurals.refresh_tips, count, count);
            }
        }
        // Pull refreshes (type 2) show the text on the pull header. Every other type shows it on
        // the status view and stops the pull spinner explicitly.
        if (requestType == 2) {
            mPullToRefreshHeader.showRefreshSuccessToast(desc);
        } else {
            mRefreshStatusView.showRefreshSuccessToast(desc);
            mPullToRefreshLayout.setRefreshing(false);
        }
        this.mCount = 0;
    }

    private void toFollowFansActivity() {
        // Without login it only starts the login flow with no callback, so the page does not open
        // afterwards.
        if (AccountLoginManager.isAuthorized()) {
            toFollowFansActivityInternal();
        } else {
            AccountLoginManager.loginIn(getContext(), null);
        }
    }

    private void toFollowFansActivityInternal() {
        Intent intent = new Intent("com.qxr.feed.action.MY_FOLLOW_FANS");
        intent.putExtra("extra_uid", AccountLoginManager.getCurrentUserId());
        intent.putExtra("page_type", "page_follow");
        AppUtil.startActivity(getContext(), intent);
    }

    /**
     * Switches to the recommend channel when the parent tab fragment has one. The second argument
     * is true only for an adjacent tab: with the current tab at 2, recommend at 3 passes true and
     * recommend at 0 passes false.
     */
    private void toRecommendPage() {
        if (mParentMultiTabFragment != null) {
            int currentItemPosition = mParentMultiTabFragment.getCurrentItemPosition();
            String recommendKey = "recommend";
            int recommendIndex = mParentMultiTabFragment.getChannelKeyIndex(recommendKey);
            if (recommendIndex != -1) {
                mParentMultiTabFragment.setCurrentTabPosition(recommendIndex, (recommendIndex == currentItemPosition + 1) || (recommendIndex == currentItemPosition - 1));
            }
        }
    }

    /**
     * Clearing the field after unregistering lets registerRetry401Receiver register a fresh
     * receiver the next time the empty page appears.
     */
    private void unRegisterRetry401Receiver() {
        Context context = getContext();
        if (context != null && mRetry401Receiver != null) {
            context.unregisterReceiver(mRetry401Receiver);
            mRetry401Receiver = null;
        }
    }

    protected void checkAddExposeData() {
        mExposeHelpr.checkExpose();
    }

    @Override
    protected void doLikeAction(HomeBaseModel data) {
        if (data == null) return;
        mPresenter.sendLikeAction(data.getId(), data.isLike());
        super.doLikeAction(data);
    }

    @Override
    public String getChannelType() {
        return mChanelType;
    }

    @Override
    protected Destroyable getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected View getRootView(LayoutInflater inflater) {
        // Inflated without a parent, so the root layout's own layout params are not applied.
        return inflater.inflate(R.layout.fragment_follow, null);
    }

    /**
     * Pages from the sequence id of the last data row. A footer without data falls back to the row
     * before it: with 10 rows it tries index 9 and then 8. With no data on either row, loading
     * more stops.
     */
    @Override
    public void loadMore() {
        int size = mCommonRecyclerViewAdapter.getDataListSize();
        HomeBaseModel data = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(size - 1);
        if (data == null) {
            data = (HomeBaseModel) mCommonRecyclerViewAdapter.getData(size - 2);
        }
        if (data != null) {
            mPresenter.loadMoreFollow(null, data.getSequenceId());
        } else {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        // In landscape the adapter takes the back press and it is always consumed.
        if (mLauncherActivity != null && mCommonRecyclerViewAdapter != null && ScreenUtil.isScreenLandscape(getContext())) {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        } else if (mCommonRecyclerViewAdapter.getItemCount() > 0 && mCommonRecyclerViewAdapter.getFirstVisibleItemIndex() != 0 && Settings.isRefreshOnBack()) {
            mRecyclerView.scrollToPosition(0);
            if (Settings.isRefreshOnBack()) {
                mPresenter.loadFollowPage(0, mLastRefreshTime, "back_refresh");
            }
            ToastUtil.showExitSecondTip(getContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCacheLoadSuccess(List<BaseViewObject> list, FollowHeaderBean headerBean) {
        if (list == null || list.isEmpty() || headerBean == null) return;
        int authorCount = 0;
        FollowAuthorsUpdateModel followAuthorsUpdateModel;
        // The author count comes from the first row's author list only when that row holds a
        // FollowAuthorsUpdateModel; otherwise it stays 0.
        if (list.get(0).getData() instanceof FollowAuthorsUpdateModel) {
            followAuthorsUpdateModel = (FollowAuthorsUpdateModel) list.get(0).getData();
            List<FollowAbleModel> followAbleList = followAuthorsUpdateModel.getModelList();
            if (followAbleList != null) {
                authorCount = followAbleList.size();
            }
        }
        mAuthorCount = authorCount;
        // A cache with no followed authors schedules a refresh for the next page show or resume.
        mIsFollowRefresh = mAuthorCount == 0;
        if (mAuthorCount <= 0) {
            TipsModel tipsModel = new TipsModel();
            // The cached followed ids seed the set, so the tips count survives a restart.
            addedAuthorSet.addAll(headerBean.getFollowedIds());
            tipsModel.setCount(addedAuthorSet.size());
            mFollowTipsObject = new FollowTipsObject(getContext(), tipsModel, mActionDelegateProvider);
            mFloatTipsView.setData(tipsModel);
            list.add(0, mFollowTipsObject);
            // Without followed authors the tips header replaces the feed, so every news row is
            // dropped.
            list.removeIf((viewObject) -> viewObject instanceof AbsNewsViewObject);
        }
        setRecommendClosed(list);
        mCommonRecyclerViewAdapter.setList(list);
        mIsDataEmpty = false;
        mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        // The helper gets load-more enabled but no-more-data set; canLoadMore then hides its
        // footer and the end footer is appended.
        mFeedMoreRecyclerHelper.setNoMoreData(true);
        mLastRefreshTime = headerBean.getLastRefreshTimeString();
        if (canLoadMore()) {
            mFeedMoreRecyclerHelper.setVisible(true);
        } else {
            mFeedMoreRecyclerHelper.setVisible(false);
            checkShowEmptyView();
        }
        // A header that asks for a refresh loads fresh data on top of the cached rows already
        // shown.
        if (headerBean.needRefresh()) {
            refresh("auto_refresh");
        }
    }

    @Override
    protected void onContainerStateChange(NewHomeState newState) {
        switch (newState) {
            case HIDE:
                if (!mIsInit) return;
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                mHandler.removeCallbacksAndMessages(null);
                break;
            case SHOW:
                if (!mIsInit) return;
                mCommonRecyclerViewAdapter.onNewHomeShow();
                mHandler.sendEmptyMessageDelayed(2, 1000);
                break;
            case SCROLL_TO_HIDE:
                DialogUtil.dismissDialog(false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterRetry401Receiver();
        getContext().unregisterReceiver(mItemFooterUpdateReceiver);
        AccountChangeManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onDoFollowed(Object viewObject, FollowAbleModel data, boolean isFollowed) {
        if (data == null || data.getId() == null) return;
        updateFollowStatus(data, isFollowed);
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> checkAddExposeData(), 100);
    }

    @Override
    public void onFollowContentFailed(String error) {
        ToastUtil.show(mLauncherActivity, error);
    }

    @Override
    public void onFollowLoadFailed(int requestType, String tip, String refreshType) {
        showEmptyPageIfDataEmpty();
        if (requestType == 0 || requestType == 1) {
            mRefreshStatusView.setRefreshing(false);
        }
        mPullToRefreshLayout.setRefreshing(false);
        if (isShowing()) {
            ToastUtil.show(getContext(), R.string.network_error_tips);
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), refreshType, false, getRequestDuration());
    }

    @Override
    public void onFollowLoadFinish(int type) {
        DialogUtil.dismissDialog(false);
    }

    @Override
    public void onFollowLoaded(int requestType, List<BaseViewObject> newList, int baseCount, int followedAuthorCount, String lastRefreshTime, String refreshType) {
        int count;
        if (newList != null && !newList.isEmpty()) {
            onDataRefreshSuccess(refreshType);
            unRegisterRetry401Receiver();
            // count is taken before the tips header is inserted and news rows are removed, so it
            // reflects the size of the delivered list.
            count = newList.size();
            this.mAuthorCount = followedAuthorCount;
            if (mAuthorCount <= 0) {
                TipsModel tipsModel = new TipsModel();
                tipsModel.setCount(addedAuthorSet.size());
                mFollowTipsObject = new FollowTipsObject(getContext(), tipsModel, mActionDelegateProvider);
                mFloatTipsView.setData(tipsModel);
                newList.add(0, mFollowTipsObject);
            }
            setRecommendClosed(newList);
            // Hidden because the list is scrolled back to its top below.
            mFloatTipsView.setVisibility(View.GONE);
            // Load-more is turned off after every page refresh.
            mFeedMoreRecyclerHelper.setLoadMoreEnable(false);
            mFeedMoreRecyclerHelper.setNoMoreData(true);
            mRecyclerView.setItemAnimator(null);
            if (mAuthorCount <= 0) {
                Iterator<BaseViewObject> iterator = newList.iterator();
                while (iterator.hasNext()) {
                    BaseViewObject object = iterator.next();
                    if (object instanceof AbsNewsViewObject) {
                        iterator.remove();
                    }
                }
            } else {
                // Counts new news rows into mCount, which adds to any value left from a refresh
                // whose toast was not shown.
                Iterator<BaseViewObject> newIterator = newList.iterator();
                while (newIterator.hasNext()) {
                    BaseViewObject object = newIterator.next();
                    if (object instanceof AbsNewsViewObject) {
                        mCount++;
                    }
                }
                List<BaseViewObject> oldList = mCommonRecyclerViewAdapter.getList();
                // Old news rows are appended after the new ones in their old order; old tips,
                // recommend and footer rows are not carried over.
                if (oldList.size() > 0) {
                    for (int i = 0; i < oldList.size(); i++) {
                        if (oldList.get(i) instanceof AbsNewsViewObject) {
                            newList.add(oldList.get(i));
                        }
                    }
                }
                // keep only the first MAX_BUFFER_DATA_SIZE - 1 items
                if (newList.size() > MAX_BUFFER_DATA_SIZE) {
                    newList.subList(MAX_BUFFER_DATA_SIZE - 1, newList.size()).clear();
                }
                // Keeps the toast count within the cap: 23 new news rows give mCount 20, while 15
                // stay 15.
                mCount = Math.min(mCount, MAX_BUFFER_DATA_SIZE - 1);
            }
            mCommonRecyclerViewAdapter.setList(newList);
            // Scrolls to the top because the new rows go first. The exposure check waits 100 ms
            // for layout, and the animator returns after 300 ms so the swap itself is not
            // animated.
            mRecyclerView.scrollToPosition(0);
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    checkAddExposeData();
                }
            }, 100);
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> mRecyclerView.setItemAnimator(mItemAnimator), 300);
            this.mLastRefreshTime = lastRefreshTime;
            // canLoadMore returns false, so this always takes the branch that hides the load-more
            // footer and appends the end footer.
            if (canLoadMore()) {
                mFeedMoreRecyclerHelper.setVisible(true);
            } else {
                mFeedMoreRecyclerHelper.setVisible(false);
                checkShowEmptyView();
            }
        } else {
            count = 0;
            // An empty result leaves existing rows in place and shows the empty page only if
            // nothing was loaded before.
            showEmptyPageIfDataEmpty();
        }
        if (mIsDataEmpty) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        } else if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            showRefreshSuccessToast(requestType);
        } else {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        }
        if (count != 0) {
            mIsDataEmpty = false;
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), refreshType, true, getRequestDuration());
    }

    @Override
    public void onFollowLoading(int requestType) {
        setRequestStartTime();
        addedAuthorSet.clear();
        VideoViewManager.instance().releaseVideoPlayer();
        if (requestType == 0 || requestType == 1) {
            mRefreshStatusView.setRefreshing(true);
        } else if (requestType == 2) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        showLoadingPageIfDataEmpty(mLauncherActivity);
    }

    @Override
    public void onFollowMoreLoadFailed(BaseViewObject loadViewObject, String error) {
        ToastUtil.show(getActivity(), error);
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), "load_more", false, getRequestDuration());
    }

    @Override
    public void onFollowMoreLoadFinish(BaseViewObject loadViewObject) {
        DialogUtil.dismissDialog(false);
    }

    @Override
    public void onFollowMoreLoaded(BaseViewObject loadViewObject, List<BaseViewObject> objectList) {
        if (objectList == null || objectList.isEmpty()) {
            int totalCount = mCommonRecyclerViewAdapter.getItemCount();
            if (totalCount > 2 && mCommonRecyclerViewAdapter.getLastVisibleItemIndex() >= totalCount - 2 && isShowing()) {
                ToastUtil.show(getActivity(), R.string.load_no_more);
            }
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        } else {
            mRecyclerView.setItemAnimator(mItemAnimator);
            mCommonRecyclerViewAdapter.addAll(objectList);
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), "load_more", true, getRequestDuration());
    }

    @Override
    public void onFollowMoreLoading(BaseViewObject loadViewObject) {
        setRequestStartTime();
    }

    @Override
    public void onLoginSuccess() {
        mIsFollowRefresh = true;
    }

    @Override
    public void onLogoutSuccess() {
        mIsFollowRefresh = true;
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = getRootView(inflater);
        initView(rootView);
        initPresenter();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.miui.newhome_comments_update");
        intentFilter.addAction("com.qxr.feedaction_circle_send_donw");
        ContextCompat.registerReceiver(getContext(), mItemFooterUpdateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        return rootView;
    }

    @Override
    public void onNewsStatusChange(boolean like, String docId, int cnt, int commentType, boolean published, FollowAbleModel authorInfoModel, boolean hasAuthorShipStatusChange, int canComment) {
        super.onNewsStatusChange(like, docId, cnt, commentType, published, authorInfoModel, hasAuthorShipStatusChange, canComment);
        if (authorInfoModel != null && authorInfoModel.isCircle()) {
            return;
        }
        mIsFollowRefresh = like || hasAuthorShipStatusChange && mAuthorCount > 0;
        if (hasAuthorShipStatusChange && authorInfoModel != null && authorInfoModel.getId() != null) {
            updateFollowStatus(authorInfoModel, authorInfoModel.isFollowed());
        }
        // Runs whether or not the flag was raised; without the flag the delayed call does nothing.
        delayRefresh();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        mExposeHelpr.stopExposing();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        mExposeHelpr.startExposing();
        // A refresh deferred while the page was hidden runs as soon as it shows.
        refreshByFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCommonRecyclerViewAdapter.onContextPause();
        // Exposure tracking is paused only while the page is showing, since onPageHide already
        // stopped it otherwise.
        if (isShowing()) {
            mExposeHelpr.stopExposing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCommonRecyclerViewAdapter.onContextResume();
        // Gives deferred refreshes a chance to run 800 ms after the fragment resumes.
        delayRefresh();
        if (isShowing()) {
            mExposeHelpr.startExposing();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.saveState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mCommonRecyclerViewAdapter.onContextStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is named before restoreSavedInstanceState loads cached rows through the
        // presenter.
        mForwardCpFollowViewObjectProvider.setBottomTabName(getBottomTabName());
        mForwardCpFollowViewObjectProvider.setChannelName(getChanelName());
        mForwardCpFollowViewObjectProvider.setPageName(getPath());
        mForwardCpFollowViewObjectProvider.setPath(getPath());
        restoreSavedInstanceState(savedInstanceState);
        // Adds the account listener that onDestroyView removes.
        AccountChangeManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public Bundle preOpenModel() {
        Bundle bundle = new Bundle();
        bundle.putString("param_from", TAG);
        bundle.putString("path", getPathByType());
        bundle.putString("pre_page", TAG);
        bundle.putString("from_page", getOneTrackPath());
        return bundle;
    }

    @Override
    public void refresh(String refreshType) {
        // The load is posted to the list's queue, and isShowing is checked when the post runs
        // rather than at call time. It uses request type 1. Nothing happens before the list view
        // exists.
        if (mRecyclerView != null) {
            mRecyclerView.post(() -> {
                if (isShowing()) {
                    mPresenter.loadFollowPage(1, mLastRefreshTime, refreshType);
                }
            });
        }
    }

    @Override
    public void removeItemData(String docId) {
        List<BaseViewObject> viewObjects = mCommonRecyclerViewAdapter.getList();
        for (BaseViewObject viewObject : viewObjects) {
            if (!(viewObject instanceof AbsNewsViewObject)) continue;
            AbsNewsViewObject newsObject = (AbsNewsViewObject) viewObject;
            if (!newsObject.getDataId().equals(docId)) continue;
            HomeBaseModel data = (HomeBaseModel) newsObject.getData();
            if (data != null && data.getFollowableRole() != null && !data.getFollowableRole().isFollowed()) {
                ((ViewObject) viewObject).remove();
            }
            break;
        }
    }

    @Override
    public void setPullToRefrshEnable(boolean enabled) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(enabled);
        }
    }

    public void showEmptyPageIfDataEmpty() {
        // Replaces every row with the empty-data placeholder and starts listening for retry
        // broadcasts, which reload while the list stays empty.
        if (mIsDataEmpty) {
            List<BaseViewObject> newList = new ArrayList<>();
            newList.add(new EmptyDataViewObject(getContext(), mActionDelegateProvider));
            mCommonRecyclerViewAdapter.setList(newList);
            registerRetry401Receiver();
        }
    }

    @Override
    public void showLoadingPageIfDataEmpty(Context context) {
        // Swaps in a single loading row only while no data has loaded; a loaded list stays visible
        // during refreshes.
        if (mIsDataEmpty) {
            List<BaseViewObject> newList = new ArrayList<>();
            newList.add(new FeedLoadingViewObject(context));
            mCommonRecyclerViewAdapter.setList(newList);
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Applies a follow change to every kind of row in the current list. When unfollowing, news
     * rows by that cp author are removed and the cache is saved. Update rows pass the change on.
     * Recommend rows drop the newly followed author.
     */
    public void updateFollowStatus(FollowAbleModel authorInfoModel, boolean isFollowed) {
        for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
            if (viewObject instanceof AbsNewsViewObject) {
                if (isFollowed) return;
                AbsNewsViewObject newsViewObject = (AbsNewsViewObject) viewObject;
                Object data = newsViewObject.getData();
                boolean needSave = false;
                if (data instanceof HomeBaseModel) {
                    HomeBaseModel newsModel = (HomeBaseModel) data;
                    if (newsModel.getFollowableRole() != null) {
                        if (newsModel.getFollowableRole().getCpAuthorId().equals(authorInfoModel.getCpAuthorId())) {
                            newsViewObject.remove();
                            needSave = true;
                        }
                        if (needSave) {
                            saveDatasToCache();
                        }
                    }
                }
            } else if (viewObject instanceof FollowUpdateObject) {
                ((FollowUpdateObject) viewObject).updateFollowStatus(authorInfoModel, isFollowed);
            } else if (viewObject instanceof FollowTipsObject) {
                TipsModel tipsModel = (TipsModel) viewObject.getData();
                // Circle models do not change the tips count, and this return also ends the walk
                // over the rows.
                if (FollowAbleModel.TYPE.circle.toString().equals(authorInfoModel.getType())) return;
                if (isFollowed) {
                    addedAuthorSet.add(authorInfoModel.getId());
                } else {
                    addedAuthorSet.remove(authorInfoModel.getId());
                }
                // The header and the floating view share the same TipsModel count, so both show
                // the new set size.
                tipsModel.setCount(addedAuthorSet.size());
                mFloatTipsView.setData(tipsModel);
                ((ViewObject) viewObject).notifyChanged();
            } else if (viewObject instanceof FollowAuthorsRecommendObject && isFollowed) {
                ((FollowAuthorsRecommendObject) viewObject).removeFollowedAuthor(authorInfoModel);
            }
        }
    }

    @Override
    protected List<HomeBaseModel> viewToCache(ArrayList<HomeBaseModel> oldData) {
        if (oldData.isEmpty()) return oldData;
        FollowHeaderBean headerBean = new FollowHeaderBean();
        headerBean.addFollowedIds(addedAuthorSet);
        headerBean.setFollowedCount(mAuthorCount);
        headerBean.setLastRefreshTimeString(mLastRefreshTime);
        oldData.add(0, headerBean);
        return oldData;
    }

    @Override
    public void onOpenModel() {

    }

    /**
     * Always false, so every caller hides the load-more footer and falls through to
     * checkShowEmptyView.
     */
    private boolean canLoadMore() {
        return false;
    }

    @Override
    public void call(Context context, int code, HomeBaseModel data, ViewObject<?> viewObject) {
        if (code == R.id.item_action_not_interesting || code == R.id.item_action_shield_sensitive_word || code == R.id.item_action_complaint_content || code == R.id.item_action_blacklist) {
            removeViewObject(viewObject);
        } else if (code == R.id.tv_follow_authors_update) {
            if (!AccountLoginManager.isAuthorized()) {
                AccountLoginManager.loginIn(getContext(), null);
            } else {
                // toFollowFansActivity checks login again before opening the page.
                toFollowFansActivity();
            }

        } else if (code == R.id.ll_follow_tips) {
            // Tapping the tips header reloads with request type 0, the same as tapping the
            // floating tips.
            mPresenter.loadFollowPage(0, mLastRefreshTime, "auto_refresh");
        }
    }

    @Override
    public String getOneTrackPath() {
        return "main_follownew";
    }

    @Override
    public void setPresenter(FollowContract presenter) {
        mPresenter = (FollowPresenter3) presenter;
    }

    @Override
    public void onDoFollowFailed(Object viewObject, FollowAbleModel data, String failedTip, boolean isFollowed) {

    }

    @Override
    public void onDoFollowStart(Object viewObject, FollowAbleModel data) {

    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * Applies broadcast updates to rows already shown, without reloading the page.
     */
    private class ItemFooterUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A comment update replaces the hot comment on the circle row whose doc id and
            // hot-comment id both match, and stops at the first such row.
            if ("com.miui.newhome_comments_update".equals(action)) {
                String docId = intent.getStringExtra("docId");
                CommentModel data = (CommentModel) intent.getSerializableExtra("data");
                if (docId == null || data == null) return;
                List<BaseViewObject> viewObjects = mCommonRecyclerViewAdapter.getList();
                for (BaseViewObject viewObject : viewObjects) {
                    if (viewObject instanceof BaseCircleViewObject) {
                        BaseCircleViewObject circleViewObject = (BaseCircleViewObject) viewObject;
                        if (!docId.equals(circleViewObject.getDataId())) continue;
                        if (circleViewObject.getHotCommentDataId().equals(data.reviewId)) {
                            circleViewObject.updateHotCommentData(data);
                            break;
                        }
                    }
                }
            } else if ("com.qxr.feedaction_circle_send_donw".equals(action)) {
                // A finished forward increments the forward count of the first news row with that
                // id, so a count of 4 becomes 5.
                String forwardId = intent.getStringExtra("forward_id");
                if (forwardId == null) return;
                List<BaseViewObject> viewObjects = mCommonRecyclerViewAdapter.getList();
                for (BaseViewObject baseViewObject : viewObjects) {
                    if (baseViewObject instanceof AbsNewsViewObject) {
                        AbsNewsViewObject augViewObject = (AbsNewsViewObject) baseViewObject;
                        if (forwardId.equals(augViewObject.getDataId())) {
                            augViewObject.updateForwardCnt(((HomeBaseModel) augViewObject.getData()).getForwardCnt() + 1);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses dialogs on every scroll and toggles the floating tips, but only while the first
     * adapter row is the tips header.
     */
    private class MyOnScrollChangeListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            DialogUtil.dismissDialog(false);
            BaseViewObject viewObject = mCommonRecyclerViewAdapter.getViewObject(0);
            if (viewObject != null && viewObject instanceof FollowTipsObject) {
                int recyclerViewTop = mRecyclerView.getTop();
                int floatTipsViewTop = mFloatTipsView.getTop();
                int scrollY = ViewUtil.getScollYDistance(mRecyclerView);
                LogUtil.e(TAG, "recyclerViewTop = " + recyclerViewTop + ",floatTipsViewTop = " + floatTipsViewTop + ",scrollY =" + scrollY);
                // Shows the floating copy once the list top is at or below the floating view's
                // top, the list has scrolled, and no pull refresh is running.
                if (recyclerViewTop >= floatTipsViewTop && scrollY > 0 && !mPullToRefreshLayout.isRefreshing()) {
                    mFloatTipsView.setVisibility(View.VISIBLE);
                } else {
                    mFloatTipsView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reloads while the list is still empty; once data exists, the next broadcast unregisters the
     * receiver instead.
     */
    private class Retry401Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mIsDataEmpty) {
                refresh("auto_refresh");
            } else {
                unRegisterRetry401Receiver();
            }
        }
    }
}
