/*
 * Drives the recommend feed list. It builds the RecyclerView, the pull-to-refresh header and the
 * status view, then creates a SelectedPresenter and registers itself and several lambdas as
 * handlers for item action ids. It renders whatever the presenter calls back with: full loads
 * replace the adapter list and reset the page counter to 1, load-more results are appended and
 * advance the counter, and failures fall back to a single empty-data item while nothing has loaded
 * yet. Home-state, page and lifecycle callbacks start and stop exposure tracking and auto-play. On
 * hide or screen-off it may swap an exposed ad that is in view for another one, and follow results
 * are mirrored onto the follow-related items in the list.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.NewHomeActivitiesManager;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.SubjectCardFromHomeSearch;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.EmptyDataViewObject;
import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.follow.BaseFollowViewObject;
import com.miui.home.feed.ui.listcomponets.follow.FeedAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowAuthorsRecommendObject;
import com.miui.home.feed.ui.listcomponets.follow.FollowUpdateObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.ad.FlexibleAdsManager;
import com.miui.newhome.ad.FloatingAdManager;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.base.Destroyable;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.ExposureScrollListener;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.DpUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager;
import com.miui.newhome.view.RefreshStatusView;
import com.miui.newhome.view.SelectFeedFrameLayout;
import com.miui.newhome.view.activities.ActivityModel;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.pulltorefresh.PullToRefreshHeader;
import com.miui.newhome.view.pulltorefresh.PullToRefreshLayout;
import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.NewHomeViewPool;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed.FeedPresenter;
import com.galterex.pro.feed.FeedListView;
import com.galterex.pro.feed.SelectedPresenter;
import com.galterex.pro.feedview.PrefetchExposureTracker;
import com.galterex.pro.receiver.HomePushManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Feed fragment for the recommend channel. It takes the presenter's load callbacks (FeedListView),
 * item action clicks (ActionListener) and load-more requests from the list helper. mPageId is the
 * number of the last page shown and sets the number of the next load-more request.
 */
public class SelectedFragment extends BaseFeedFragment
        implements FeedListView, ActionListener<HomeBaseModel>, FeedMoreRecyclerHelper.ILoadMoreInterface {
    /**
     * Request key that loadMore uses for the page number it asks for.
     */
    public static final String PAGE_NUMBER = "pageNum";
    public static final String TAG = "SelectedFragment";
    /**
     * Built on first use and then reused, so repeated empty states show the same item with only
     * its no-data flag changed.
     */
    private EmptyDataViewObject emptyDataViewObject;
    /**
     * Set by onScreenOff and cleared by onResume, or by the delayed check in onPause once it has
     * run the ad update.
     */
    private boolean isScreenOff;
    private ExposureScrollListener mExposeHelper;
    protected FeedMoreRecyclerHelper mFeedMoreRecyclerHelper;
    private ExtraInfoViewObjectProvider mHomeViewObjectProvider;
    /**
     * Becomes true only at the end of initPresenter; until then onContainerStateChange ignores
     * SHOW and HIDE, because the adapter and presenter they touch may not be ready.
     */
    private boolean mIsInit;
    private RecyclerView.ItemAnimator mItemAnimator;
    private RecyclerViewNoBugLinearLayoutManager mLayoutManager;
    protected SelectedPresenter mPresenter;
    private PullToRefreshHeader mPullToRefreshHeader;
    protected PullToRefreshLayout mPullToRefreshLayout;
    protected RefreshStatusView mRefreshStatusView;
    private SelectFeedFrameLayout mRootView;
    /**
     * One provider is shared by the presenter, the view-object provider used in updateAd and the
     * empty-data item, so action ids registered on the presenter reach all of them.
     */
    private ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    /**
     * One-based number of the last page placed in the list; onSaveInstanceState writes it under
     * "pageIndex".
     */
    protected int mPageId = 1;
    /**
     * Also added as a scroll listener in onViewCreated, so it sees scrolling as well as the
     * explicit startAutoPlay calls.
     */
    private AutoPlayHelper mAutoPlayHelper = new AutoPlayHelper();
    private NewHomeViewPool mNewHomeViewPool = new NewHomeViewPool();
    /**
     * When cleared, onViewCreated skips restoring from the cache and the saved bundle.
     */
    protected boolean mIsRestoreSaved = true;

    /**
     * Runs only while the recommend tab is selected in the parent fragment. When the ad cache has
     * expired, it scans the visible range for the first ad item that has already been exposed and
     * takes its feed model, its ad model and its index. Otherwise the index stays -1, so
     * replaceAdWithFlexible returns at once. Example: visible items 3 to 7 with exposed ads at 5
     * and 6 give index 5, and only that ad is considered.
     */
    private void checkAdNeedUpdate(String oneTrackRefreshType) {
        if (!FlexibleAdsManager.getInstance().isRecommendTabSelected(getParentFragment())) {
            return;
        }

        int firstVisibleItemIndex = mCommonRecyclerViewAdapter.getFirstVisibleItemIndex();
        int lastVisibleItemIndex = mCommonRecyclerViewAdapter.getLastVisibleItemIndex();
        List<BaseViewObject> list = mCommonRecyclerViewAdapter.getViewObjectList();
        // Bounds check on the visible indices, so every list.get in the scan stays inside the
        // list.
        if (!ListUtil.isEmpty(list) && firstVisibleItemIndex >= 0 && lastVisibleItemIndex < list.size()) {
            AdFeedModel originFeedModel = null;
            List<AdModel> availableAdModelList = new ArrayList<>();

            if (FlexibleAdsManager.getInstance().isCacheExpired()) {
                int findFirstVisibleAdIndex = -1;
                for (int i = firstVisibleItemIndex; i <= lastVisibleItemIndex; i++) {
                    BaseViewObject baseViewObject = list.get(i);
                    if (baseViewObject instanceof BaseAdViewObject) {
                        BaseAdViewObject baseAdViewObject = (BaseAdViewObject) baseViewObject;
                        if (baseAdViewObject.hasExposed) {
                            originFeedModel = baseAdViewObject.mAdFeedModel;
                            availableAdModelList.add(baseAdViewObject.mAdModel);
                            findFirstVisibleAdIndex = i;
                            break;
                        }
                    }
                }

                // Stays -1 when no exposed ad is in view, and nothing is replaced then.
                firstVisibleItemIndex = findFirstVisibleAdIndex;
            } else {
                // An unexpired cache means no replacement on this check.
                firstVisibleItemIndex = -1;
            }

            replaceAdWithFlexible(oneTrackRefreshType, firstVisibleItemIndex, originFeedModel, availableAdModelList);
        }
    }

    private void dissmissAlertDialog() {
        DialogUtil.dismissDialog(false);
    }

    /**
     * Authors open the author page with their provider id and local id, and users open the user
     * page with their id. A model that is neither does nothing.
     */
    private void goToDetailPage(FollowAbleModel followAbleModel) {
        if (followAbleModel == null) {
            return;
        }
        if (followAbleModel.isAuthor()) {
            Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
            intent.putExtra("key_author_id", followAbleModel.getCpAuthorId());
            intent.putExtra("key_local_id", followAbleModel.getLocalId());
            AppUtil.startActivity(mLauncherActivity, intent);
        } else if (followAbleModel.isUser()) {
            Intent intent = new Intent("com.qxr.feed.action.USER");
            intent.putExtra("key_user_id", followAbleModel.getId());
            AppUtil.startActivity(mLauncherActivity, intent);
        }
    }

    /**
     * If the push manager has a pending location request, it clears the flag and scrolls to the
     * search card's start position. It then posts, for each of the card's getSize() items, a
     * highlight foreground that is cleared after 2000 ms, and it stops as soon as an index passes
     * the last adapter item. Example: position 4, size 3 and 6 items highlight 4 and 5, then
     * return at 6. Without a pending request it scrolls to the top instead.
     */
    private void highLightSubjectCard() {
        if (HomePushManager.getInstance(getContext()).isLocationPending() && mLayoutManager != null) {
            // Cleared before the work so that a later load does not highlight the same card again.
            HomePushManager.getInstance(getContext()).setLocationPending(false);
            SubjectCardFromHomeSearch homeSearchCard = mPresenter.getHomeSearchCard();
            if (homeSearchCard != null && homeSearchCard.getPosition() > -1) {
                int firstVisiblePosition = homeSearchCard.getPosition();
                int preSearchModuleCount = mLayoutManager.getItemCount();
                for (int i = firstVisiblePosition; i < firstVisiblePosition + homeSearchCard.getSize(); i++) {
                    Log.d("home_search", "position =" + firstVisiblePosition);
                    if (i > preSearchModuleCount - 1) {
                        return;
                    }

                    // The scroll target is always the card's first position, not the current index
                    // i.
                    mLayoutManager.scrollToPositionWithOffset(firstVisiblePosition, 0);
                    final int itemPosition = i;
                    // Posting defers the view lookup until after the scroll request has been
                    // handled. A position that is still not laid out gives null and is skipped.
                    mHandler.post(() -> {
                        View view = mLayoutManager.findViewByPosition(itemPosition);
                        if (view != null) {
                            view.setForeground(getContext().getDrawable(R.color.item_high_light));
                            mHandler.postDelayed(() -> view.setForeground(null), 2000);
                        }
                    });
                }
            }
        } else {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Wraps a HomeViewObjectProvider in the extra-info provider and hands it, with the shared
     * action provider and view pool, to a new presenter. Menu and feedback ids are routed to
     * call(), and follow and recommend ids go to the lambdas below. mIsInit is set last so state
     * changes only act once all of this exists.
     */
    private void initPresenter() {
        mHomeViewObjectProvider = new ExtraInfoViewObjectProvider(new HomeViewObjectProvider());
        mPresenter = new SelectedPresenter(this, mHomeViewObjectProvider, mActionDelegateProvider);
        mHomeViewObjectProvider.setSelectData(true);
        mPresenter.setNewHomeViewPool(mNewHomeViewPool);
        mPresenter.registerActionDelegate(R.id.title_item_completely_scroll_in, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.title_item_start_scroll_out, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_news_aciton, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_reload, (context, i, homeBaseModel, viewObject) -> {
            // The reload item reloads with operator type 3, tagged "auto_refresh".
            mPresenter.loadData(3, "auto_refresh");
        });
        mPresenter.registerActionDelegate(R.id.item_action_not_interesting, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_shield_sensitive_word, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_complaint_content, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_blacklist, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_topic, HomeBaseModel.class, this);
        mPresenter.registerActionDelegate(R.id.item_action_more_btn_click, HomeBaseModel.class, this);
        // Tapping an author's basic info opens the same detail page as tapping the recommend card
        // root.
        mPresenter.registerActionDelegate(R.id.item_action_follow_basic_information, FollowAbleModel.class, (context, i, data, viewObject) -> goToDetailPage(data));
        mPresenter.registerActionDelegate(R.id.item_action_follow, FollowAbleModel.class, (context, i, data, viewObject) -> joinCircle(viewObject, data, !data.isFollowed()));
        // The cast assumes the close button only appears on the authors-recommend card.
        mPresenter.registerActionDelegate(R.id.iv_follow_recommend_close, (context, i, homeBaseModel, viewObject) -> onFollowRecommendCancel((FeedAuthorsRecommendObject) viewObject));
        mPresenter.registerActionDelegate(R.id.ll_follow_recommend_root, FollowAbleModel.class, (context, i, data, viewObject) -> goToDetailPage(data));
        mPresenter.registerActionDelegate(R.id.item_action_follow, FollowAbleModel.class, (context, i, data, viewObject) -> onAuthorFollowAction(viewObject, data, !data.isFollowed()));
        // Unfollow always passes false, whatever the model's current state is.
        mPresenter.registerActionDelegate(R.id.item_action_unfollow, FollowAbleModel.class, (context, i, data, viewObject) -> onAuthorFollowAction(viewObject, data, false));
        mIsInit = true;
    }

    /**
     * The adapter is taken from FeedMoreRecyclerHelper, so load-more and every list update in this
     * class work on the same adapter. mIsDataEmpty starts true, so an empty or failed first load
     * shows the empty-data item.
     */
    private void initView(View view) {
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        // Child views are recycled when the list is detached from the window.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mFeedMoreRecyclerHelper = new FeedMoreRecyclerHelper(this.mRecyclerView);
        mFeedMoreRecyclerHelper.setLoadMoreInterface(this);
        mCommonRecyclerViewAdapter = mFeedMoreRecyclerHelper.getAdapter();

        this.mItemAnimator = new miuix.recyclerview.widget.c();
        // With no item animator, adapter removals and inserts, such as the ad swap in updateAd,
        // apply without animation.
        this.mRecyclerView.setItemAnimator(null);
        this.mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        this.mPullToRefreshHeader = new PullToRefreshHeader(this.mPullToRefreshLayout);
        this.mPullToRefreshLayout.initHeadView(this.mPullToRefreshHeader);
        // A swipe-down reloads with operator type 2, which onFeedLoading and
        // showRefreshSuccessToast tie to the pull header.
        this.mPullToRefreshLayout.setOnRefreshListener(pullToRefreshLayout -> mPresenter.loadData(2, "swipe_down"));
        this.mRefreshStatusView = (RefreshStatusView) view.findViewById(R.id.refresh_status_view);
        this.mIsDataEmpty = true;
        this.mExposeHelper = new PrefetchExposureTracker(this.mRecyclerView);
    }

    /**
     * Does nothing on a null model; isFollowed is the desired new state, passed to the presenter.
     */
    private void joinCircle(ViewObject viewObject, FollowAbleModel followAbleModel, boolean isFollowed) {
        if (followAbleModel == null) {
            return;
        }
        mPresenter.follow(viewObject, followAbleModel, isFollowed);
    }

    /**
     * Runs only for refresh types other than "auto_refresh" and "load_more". If the first item is
     * a headline text card, its view type is remembered. The walk then stops at the first model
     * whose view type differs, and 1000 ms later the list scrolls smoothly by that child's top
     * over 300 ms. Example: text, text, video stops at 2 and scrolls by child 2's top. If the
     * first item is not a headline, the remembered type is null, so the first model with a
     * non-null type stops the walk.
     */
    private void needSkipTopContents(String oneTrackRefreshType) {
        if (mCommonRecyclerViewAdapter != null && mRecyclerView != null) {
            boolean isNeedSkipTopHeadlines = !"auto_refresh".equals(oneTrackRefreshType) && !"load_more".equals(oneTrackRefreshType);
            List<Object> dataList = mCommonRecyclerViewAdapter.getDataList();
            if (isNeedSkipTopHeadlines && ListUtil.checkListNotEmpty(dataList)) {
                String firstItemViewType = null;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) instanceof HomeBaseModel) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) dataList.get(i);
                        boolean isTopHeadline = "item_news_text_left_top".equals(homeBaseModel.viewType) ||
                                "item_news_text".equals(homeBaseModel.viewType);
                        if (i == 0 && isTopHeadline) {
                            firstItemViewType = homeBaseModel.viewType;
                        }
                        // TextUtils.equals treats two nulls as equal, so a model with a null view
                        // type never ends the walk while no headline was remembered.
                        if (!TextUtils.equals(firstItemViewType, homeBaseModel.viewType)) {
                            final int position = i;
                            mRecyclerView.postDelayed(() -> {
                                // getChildAt takes an index among the attached child views. A null
                                // child, or a view already torn down, skips the scroll.
                                if (mRecyclerView != null && mRecyclerView.getChildAt(position) != null) {
                                    mRecyclerView.smoothScrollBy(0,
                                            mRecyclerView.getChildAt(position).getTop(),
                                            new LinearInterpolator(), 300);
                                }
                            }, 1000);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing on a null model; otherwise the presenter applies the requested state.
     */
    private void onAuthorFollowAction(ViewObject viewObject, FollowAbleModel followAbleModel, boolean follow) {
        if (followAbleModel == null) {
            return;
        }
        mPresenter.follow(viewObject, followAbleModel, follow);
    }

    /**
     * Removes the recommend card from the list; a null object is ignored.
     */
    private void onFollowRecommendCancel(FeedAuthorsRecommendObject feedAuthorsRecommendObject) {
        if (feedAuthorsRecommendObject != null) {
            feedAuthorsRecommendObject.remove();
        }
    }

    /**
     * An index of -1 means no exposed ad was found. If a replacement is already held locally, it
     * is applied now; otherwise the manager is asked to fill local ads, and updateAd runs from its
     * callback.
     */
    private void replaceAdWithFlexible(String oneTrackRefreshType, int index,
                                       AdFeedModel originFeedModel, List<AdModel> availableAdModel) {
        if (index == -1) {
            return;
        }

        if (FlexibleAdsManager.getInstance().hasSupportedAd2(originFeedModel)) {
            updateAd(originFeedModel, index, oneTrackRefreshType, FlexibleAdsManager.getInstance().getAdFromLocal2(originFeedModel, availableAdModel));
        } else {
            FlexibleAdsManager.getInstance().checkNeedFillLocalAds2(originFeedModel, availableAdModel,
                    adInfoVO -> updateAd(originFeedModel, index, oneTrackRefreshType, adInfoVO));
        }
    }

    /**
     * Acts only while the home container is shown. It shows the loading page if the list is empty,
     * then asks the presenter to load from the feed cache and restore state from the bundle, which
     * may be null.
     */
    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            showLoadingPageIfDataEmpty(getContext());
            mPresenter.loadFromCache(mFeedCacheManager, savedInstanceState);
            mPresenter.restoreState(savedInstanceState);
        }
    }

    /**
     * Without a parent multi-tab fragment the request is dropped.
     */
    private void setRefreshButtonVisible(boolean visible) {
        if (mParentMultiTabFragment != null) {
            mParentMultiTabFragment.setRefreshButtonVisible(visible);
        }
    }

    /**
     * Checks the models, the provider, the adapter and that the index is still inside the list,
     * because the async path may run after the list has changed. It tags the new ad with the
     * refresh type, puts it into the existing feed model, builds a fresh view object and swaps it
     * in with a remove followed by an add at the same index, then scrolls to it. The check time is
     * recorded only when a view object was built.
     */
    private void updateAd(AdFeedModel originFeedModel, int index, String oneTrackRefreshType, AdModel availableAdModel) {
        if (originFeedModel == null || availableAdModel == null || mHomeViewObjectProvider == null || index == -1) {
            LogUtil.d("FlexibleAdsManager", "originFeedModel or availableAdModel is null");
            return;
        }

        if (mCommonRecyclerViewAdapter == null || mCommonRecyclerViewAdapter.getRecyclerView() == null) {
            LogUtil.d("FlexibleAdsManager", "mCommonRecyclerViewAdapter is null");
            return;
        }

        if (ListUtil.isEmpty(mCommonRecyclerViewAdapter.getViewObjectList()) || index >= mCommonRecyclerViewAdapter.getViewObjectList().size()) {
            return;
        }

        if (originFeedModel.adInfoVO != null) {
            LogUtil.d("FlexibleAdsManager", "first exposed ad title:" + originFeedModel.adInfoVO.title);
        }
        LogUtil.d("FlexibleAdsManager", "after replace, ad title:" + availableAdModel.title);
        availableAdModel.adReturnType = oneTrackRefreshType;

        originFeedModel.adInfoVO = availableAdModel;

        BaseViewObject newAdvertisementVO = mHomeViewObjectProvider.Model2ViewObject(originFeedModel, getContext(), mActionDelegateProvider);
        if (newAdvertisementVO != null) {
            newAdvertisementVO.addExtraValue("nh_oneTrackPath", getOneTrackPath());
            FlexibleAdsManager.getInstance().recordCheckTime();
            mCommonRecyclerViewAdapter.remove(index, true);
            mCommonRecyclerViewAdapter.add(index, newAdvertisementVO);
            mCommonRecyclerViewAdapter.getRecyclerView().scrollToPosition(index);
            LogUtil.d("FlexibleAdsManager", "replace ad success");
        }
    }

    /**
     * Runs the exposure check and, when the home container is shown, restarts auto-play. Load,
     * follow and removal paths post it 100 ms after changing the list.
     */
    protected void checkAddExposeData() {
        mExposeHelper.checkExpose();
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
            mAutoPlayHelper.startAutoPlay(mRecyclerView);
        }
    }

    @Override
    public String getChannelType() {
        return this.mChanelType;
    }

    @Override
    protected Destroyable getPresenter() {
        return mPresenter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    /**
     * getChannelKeyIndex gives -1 when the parent has no "main_hotlist" channel.
     */
    public boolean isContainMainHotTab() {
        return mParentMultiTabFragment != null && mParentMultiTabFragment.getChannelKeyIndex("main_hotlist") != -1;
    }

    public boolean isSelectedType() {
        return "recommend".equals(getChannelType());
    }

    /**
     * Asks for the page after mPageId. The counter only advances in onFeedMoreLoaded on non-empty
     * data, so a failed or empty page is requested again with the same number. Example: mPageId 3
     * sends pageNum 4.
     */
    @Override
    public void loadMore() {
        if (mPresenter != null) {
            LogUtil.v(TAG, "loadMore: page = " + (mPageId + 1));
            mPresenter.getPageData(null, Request.get().put(PAGE_NUMBER, mPageId + 1).put("channelType", "recommend"));
        }
    }

    /**
     * Returns false when the page is not showing. In portrait, or when the activity or adapter is
     * missing, it releases the video player. If the list has items, is scrolled away from the top
     * and refresh-on-back is enabled, it scrolls up, reloads with type 0 "back_refresh", shows the
     * exit tip and consumes the press. In landscape the adapter handles the press.
     */
    @Override
    public boolean onBackButtonPressed() {
        if (!isShowing()) {
            return false;
        }
        if (mLauncherActivity == null || mCommonRecyclerViewAdapter == null || !ScreenUtil.isScreenLandscape(getContext())) {
            VideoViewManager.instance().releaseVideoPlayer();
            if (mCommonRecyclerViewAdapter.getItemCount() > 0 && mCommonRecyclerViewAdapter.getFirstVisibleItemIndex() != 0 && Settings.isRefreshOnBack()) {
                mRecyclerView.scrollToPosition(0);
                mPresenter.loadData(0, "back_refresh");
                ToastUtil.showExitSecondTip(getContext());
                return true;
            }
        } else {
            mCommonRecyclerViewAdapter.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Null or empty cached data leaves the list and page counter unchanged. Otherwise pageId comes
     * from the cache, so the next loadMore continues after the cached pages.
     */
    @Override
    public void onCacheLoadSuccess(List<BaseViewObject> data, int pageId) {
        if (data != null && !data.isEmpty()) {
            mCommonRecyclerViewAdapter.setList(data);
            mIsDataEmpty = false;
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
            this.mPageId = pageId;
        }
    }

    @Override
    protected void onContainerStateChange(NewHomeState newHomeState) {
        switch (newHomeState) {
            case SHOW:
                if (!this.mIsInit) {
                    return;
                }
                Log.e(TAG, "onStateChange = SHOW");
                mCommonRecyclerViewAdapter.onNewHomeShow();
                // Queues message 2 on mHandler one second after showing.
                mHandler.sendEmptyMessageDelayed(2, 1000);
                return;
            case HIDE:
                if (!mIsInit) {
                    return;
                }
                dissmissAlertDialog();
                mCommonRecyclerViewAdapter.onNewHomeHide();
                mRecyclerView.stopScroll();
                // Drops every pending message and runnable on mHandler, including the SHOW message
                // and the runnables queued by highLightSubjectCard.
                mHandler.removeCallbacksAndMessages(null);
                Log.e(TAG, "onStateChange = HIDE");
                mPresenter.resetRefreshTime();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDoFollowStart(Object viewObject, FollowAbleModel followAbleModel) {
    }

    /**
     * Acts only when the model has a provider author id. It updates the list items, passes the new
     * state to NewsStatusManager and rechecks exposure after 100 ms, since follow changes can
     * remove items.
     */
    @Override
    public void onDoFollowed(Object viewObject, FollowAbleModel followAbleModel, boolean follow) {
        if (followAbleModel != null && followAbleModel.getCpAuthorId() != null) {
            updateFollowStatus(followAbleModel, follow);
            NewsStatusManager.updateFollowStatusAndRefresh(getContext(), false, followAbleModel, true);
            ThreadDispatcher.getInstance().postDelayToMainThread(this::checkAddExposeData, 100);
        }
    }

    @Override
    public void onDoFollowFailed(Object viewObject, FollowAbleModel followAbleModel, String message, boolean follow) {

    }

    /**
     * Shows the empty item with isNoNew false if nothing has loaded. The status view is stopped
     * only for types 0 and 1, and the pull header always. A "TAG_FREQUENCY_CONTROL" failure ends
     * silently; any other failure shows a network error toast while the home is shown and reports
     * a failed refresh.
     */
    @Override
    public void onFeedLoadFailed(int operatorType, String s, String oneTrackRefreshType) {
        showEmptyPageIfDataEmpty(false);
        if (operatorType == 0 || operatorType == 1) {
            mRefreshStatusView.setRefreshing(false);
        }
        mPullToRefreshLayout.setRefreshing(false);
        if (!TextUtils.equals(s, "TAG_FREQUENCY_CONTROL")) {
            if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                ToastUtil.show(getContext(), R.string.network_error_tips);
            }
            OneTrackEvents.reportContentRefresh(getOneTrackPath(), oneTrackRefreshType, false, getRequestDuration());
            return;
        }
    }

    public void onFeedLoadFinish(int operatorType) {

    }

    /**
     * Non-empty data replaces the whole list, resets the load-more helper, runs the subject
     * highlight, schedules the exposure check, re-enables load-more and sets mPageId back to 1.
     * Empty data shows the empty item when nothing has loaded yet. The success toast is shown only
     * when the list already had data and the home is shown; otherwise the indicators are just
     * stopped. A successful load is always reported, even when empty.
     */
    @Override
    public void onFeedLoaded(int operatorType, List<BaseViewObject> data, String oneTrackRefreshType) {
        LogUtil.v(TAG, "onFeedLoaded() called with: operatorType = [" + operatorType + "], data = [" + data + "], oneTrackRefreshType = [" + oneTrackRefreshType + "]");

        int adapterSize = 0;
        if (data != null && !data.isEmpty()) {
            onDataRefreshSuccess(oneTrackRefreshType);
            mCommonRecyclerViewAdapter.setList(data);
            mFeedMoreRecyclerHelper.reset();
            highLightSubjectCard();
            ThreadDispatcher.getInstance().postDelayToMainThread(this::checkAddExposeData, 100);
            adapterSize = data.size();
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
            mPageId = 1;
        } else {
            showEmptyPageIfDataEmpty(true);
        }
        // The flag is read before this method clears it below.
        if (mIsDataEmpty) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
        } else {
            if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                showRefreshSuccessToast(operatorType, adapterSize);
            } else {
                mRefreshStatusView.setRefreshing(false, false);
                mPullToRefreshLayout.setRefreshing(false);
            }

        }
        // adapterSize is non-zero only for non-empty data, and only then is the flag cleared and
        // the headline skip tried.
        if (adapterSize != 0) {
            mIsDataEmpty = false;
            needSkipTopContents(oneTrackRefreshType);
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), oneTrackRefreshType, true, getRequestDuration());
    }

    /**
     * Starts the request timer used in the refresh reports. Types 0 and 1 spin the status view and
     * type 2 spins the pull header. The loading page is shown only with a network connection.
     */
    @Override
    public void onFeedLoading(int operatorType) {
        LogUtil.v(TAG, "onFeedLoading() called with: operatorType = [" + operatorType + "]");
        setRequestStartTime();
        if (operatorType == 0 || operatorType == 1) {
            mRefreshStatusView.setRefreshing(true);
        } else if (operatorType == 2) {
            mPullToRefreshLayout.setRefreshing(true);
        }
        if (NetworkUtil.isNetWorkConnected(getContext())) {
            showLoadingPageIfDataEmpty(mLauncherActivity);
        }
    }

    /**
     * Replaces the error text with the localized network error when a context exists. It toasts
     * only when fewer than 2 items follow the last visible one, that is, when the user is at the
     * end; example: 20 items with the last visible at 19 gives 1. Error code 2001 marks load-more
     * finished with both flags true and asks the presenter to fetch the page again; any other code
     * passes false, false.
     */
    @Override
    public void onFeedMoreLoadFailed(BaseViewObject viewObject, int errCode, String errString) {
        LogUtil.d(TAG, "onFeedMoreLoadFailed(" + errCode + ", " + errString + ", req)");
        Context context = getContext();
        if (context != null) {
            errString = context.getString(R.string.network_error_tips);
        }
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getItemCount() - mCommonRecyclerViewAdapter.getLastVisibleItemIndex() < 2) {
            ToastUtil.show(getActivity(), errString);
        }

        boolean shouldStop = false;
        if (errCode == 2001) {
            shouldStop = true;
        }

        mFeedMoreRecyclerHelper.setLoadMoreFinished(shouldStop, shouldStop);

        if (shouldStop) {
            mPresenter.reGetPageData(viewObject);
        }
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), "load_more", false, getRequestDuration());
    }

    public void onFeedMoreLoadFinish(BaseViewObject item) {
    }

    /**
     * Appends and advances the page counter only when data arrived. The helper is marked finished
     * either way, and the result is reported as a successful load-more.
     */
    @Override
    public void onFeedMoreLoaded(BaseViewObject viewObject, List<BaseViewObject> data) {
        LogUtil.v(TAG, "onFeedMoreLoaded() called with: viewObject = [" + viewObject + "], data = [" + data + "]");
        if (data != null && !data.isEmpty()) {
            mCommonRecyclerViewAdapter.addAll(data);
            mPageId++;
        }
        mFeedMoreRecyclerHelper.setLoadMoreFinished(true, false);
        OneTrackEvents.reportContentRefresh(getOneTrackPath(), "load_more", true, getRequestDuration());
    }

    @Override
    public void onFeedMoreLoading() {
        setRequestStartTime();
    }

    /**
     * Hiding the home checks the ad swap with tag "back". Showing it on the recommend channel
     * requests the floating activities again.
     */
    @Override
    public void onHomeStateChanged(NewHomeState state) {
        super.onHomeStateChanged(state);
        if (state == NewHomeState.HIDE) {
            checkAdNeedUpdate("back");
        } else if (state == NewHomeState.SHOW) {
            if (isSelectedType()) {
                requestActivities();
            }
        }
    }

    @Override
    public View onNHCreateView(LayoutInflater inflater, @Nullable ViewGroup rootView, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root layout params are not applied here;
        // the caller attaches the returned view.
        mRootView = (SelectFeedFrameLayout) inflater.inflate(R.layout.fragment_selected_new, null);
        LogUtil.i(TAG, "onNHCreateView: ");
        initView(mRootView);
        return mRootView;
    }

    /**
     * Ignored unless the change succeeded for a model with a provider author id. The list then
     * follows the model's current followed state.
     */
    @Override
    public void onNewsStatusChange(boolean isUsefulFavorite, String id, int type, int status, boolean doCard, FollowAbleModel followAbleModel, boolean success, int cardIndex) {
        super.onNewsStatusChange(isUsefulFavorite, id, type, status, doCard, followAbleModel, success, cardIndex);

        if (followAbleModel == null || !success || followAbleModel.getCpAuthorId() == null) {
            return;
        }
        updateFollowStatus(followAbleModel, followAbleModel.isFollowed());
    }

    @Override
    public void onOpenModel() {
        mPresenter.resetRefreshTime();
    }

    /**
     * Stops exposure tracking and always shows the parent's refresh button while this page is
     * hidden.
     */
    @Override
    public void onPageHide() {
        super.onPageHide();
        mExposeHelper.stopExposing();
        mRootView.onPageHide();
        setRefreshButtonVisible(true);
    }

    /**
     * The refresh button is shown only if the floating activity view is hidden.
     */
    @Override
    public void onPageShow() {
        super.onPageShow();
        mExposeHelper.startExposing();
        mAutoPlayHelper.startAutoPlay(mRecyclerView);
        mRootView.onPageShow();
        setRefreshButtonVisible(refreshButtonVisible());
    }

    /**
     * Pauses the adapter, and exposure if showing. The flag set by onScreenOff is read 1000 ms
     * later, so a screen-off arriving in that window still triggers the "screen_off" ad check,
     * while onResume within it clears the flag and cancels the check.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCommonRecyclerViewAdapter.onContextPause();
        if (isShowing()) {
            mExposeHelper.stopExposing();
        }
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            if (isScreenOff && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW) {
                checkAdNeedUpdate("screen_off");
                isScreenOff = false;
            }
        }, 1000);
    }

    @Override
    protected void onRecyclerViewScrollStateChanged(int scrollState) {
        mRootView.onScrollStateChanged(scrollState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isScreenOff = false;
        mCommonRecyclerViewAdapter.onContextResume();
        // Auto-play restarts only when the home is shown and mPageStatus is 0.
        if (NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW && mPageStatus == 0) {
            mAutoPlayHelper.startAutoPlay(mRecyclerView);
        }
        if (isShowing()) {
            mExposeHelper.startExposing();
        }
        // A pending doc id from DpUtil makes a visible page reload at once.
        if (isShowing() && DpUtil.hasDocId()) {
            refresh("auto_refresh");
        }
        setRefreshButtonVisible(refreshButtonVisible());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("FeedCacheMan", "selectedFrgmt " + "onSaveInstanceState");
        // Saved beside the presenter state so the page number survives recreation.
        outState.putInt("pageIndex", mPageId);
        mPresenter.saveState(outState);
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        isScreenOff = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The presenter must be created before the provider setters run, because initPresenter is what
     * creates the provider. Restoring runs only while mIsRestoreSaved is set. On the recommend
     * channel, cached activity models drive the floating view directly; without them a request is
     * made.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtil.v(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        mHomeViewObjectProvider.setBottomTabName(getBottomTabName());
        mHomeViewObjectProvider.setChannelName(getChanelName());
        mHomeViewObjectProvider.setPageName(getPath());

        mHomeViewObjectProvider.setPath(getPath());
        mRecyclerView.addOnScrollListener(mAutoPlayHelper);
        if (mIsRestoreSaved) {
            restoreSavedInstanceState(savedInstanceState);
        }
        if (isSelectedType()) {
            Map<String, ActivityModel> activityModels = FloatingAdManager.getActivityModels();
            if (activityModels == null || activityModels.isEmpty()) {
                requestActivities();
            } else {
                ActivityModel activityModel = activityModels.get("iconBuoy");
                mRootView.updateFloatingView(activityModel);
                setRefreshButtonVisible(refreshButtonVisible());
            }
        }
    }

    /**
     * Bundle for the opened model, naming this fragment as the source along with its path and
     * tracking page.
     */
    @Override
    public Bundle preOpenModel() {
        Bundle result = new Bundle();
        result.putString("param_from", TAG);
        result.putString("path", getPathByType());
        result.putString("from_page", getOneTrackPath());
        return result;
    }

    /**
     * Refreshes with operator type 1, so onFeedLoading uses the status view rather than the pull
     * header. Does nothing before the presenter exists.
     */
    @Override
    public void refresh(String oneTrackRefreshType) {
        LogUtil.v(TAG, "refresh() called with: oneTrackRefreshType = [" + oneTrackRefreshType + "]");
        if (mPresenter != null) {
            mPresenter.loadData(1, oneTrackRefreshType);
        }
    }

    /**
     * The refresh button and the floating activity view are shown in turn: the button is visible
     * only when the floating view is not.
     */
    public boolean refreshButtonVisible() {
        return !mRootView.floatingViewVisible();
    }

    /**
     * Removes the first news item whose data id matches and stops. If fewer than 8 items remain,
     * load-more is triggered at once; example: 8 items become 7, so another page is requested.
     */
    @Override
    public void removeItemData(String dataId) {
        for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
            if (viewObject instanceof AbsNewsViewObject && ((AbsNewsViewObject) viewObject).getDataId().equals(dataId)) {
                ((ViewObject) viewObject).remove();
                break;
            }
        }
        if (mCommonRecyclerViewAdapter.getItemCount() < 8) {
            LogUtil.v(TAG, "removeItemData: load more, item count = " + mCommonRecyclerViewAdapter.getItemCount());
            mFeedMoreRecyclerHelper.callLoadMore();
        }
    }

    /**
     * Does nothing until Settings.isCTAAgreed is true. On failure the floating view is hidden and
     * the refresh button shown. On success, a showable "iconBuoy" model is tagged with this
     * channel, the models are cached for onViewCreated, the floating view is built and the refresh
     * button hidden.
     */
    public void requestActivities() {
        if (!Settings.isCTAAgreed()) {
            return;
        }

        NewHomeActivitiesManager.getActivities(new NewHomeActivitiesManager.ActivitiesCallBack() {
            @Override
            public void onActivityFail(String error) {
                mRootView.setFloatingViewVisible(false);
                setRefreshButtonVisible(true);
            }

            @Override
            public void onActivitySuccess(Map<String, ActivityModel> activityModels) {
                ActivityModel activityModel = activityModels.get("iconBuoy");
                LogUtil.d(TAG, "onActivitySuccess" + ".isFloatingIconShow()" + FloatingAdManager.shouldShowActivity(activityModel));

                if (FloatingAdManager.shouldShowActivity(activityModel)) {
                    activityModel.setPage(getChannelType());
                    FloatingAdManager.setActivityModels(activityModels);
                    mRootView.initFloatingView(activityModel);
                    setRefreshButtonVisible(false);
                } else {
                    mRootView.setFloatingViewVisible(false);
                    setRefreshButtonVisible(true);
                }
            }
        });
    }

    @Override
    public void setPresenter(FeedPresenter feedPresenter) {
        // The cast fails at run time if the presenter given is not a SelectedPresenter.
        this.mPresenter = (SelectedPresenter) feedPresenter;
    }

    @Override
    public void setPullToRefrshEnable(boolean enable) {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Acts only while nothing has loaded. It replaces the whole list with the single empty item;
     * isNoNew is true after an empty load and false after a failure.
     */
    public void showEmptyPageIfDataEmpty(boolean isNoNew) {
        if (mIsDataEmpty) {
            if (emptyDataViewObject == null) {
                emptyDataViewObject = new EmptyDataViewObject(getContext(), mActionDelegateProvider);
            }
            emptyDataViewObject.setRealNoData(isNoNew);
            mCommonRecyclerViewAdapter.setList(Collections.singletonList(emptyDataViewObject));
        }
    }

    @Override
    public void showPrePageLastItemMargin() {
        // Targets the item before the last one, count - 2; example: 10 items update index 8. Only
        // its divider payload is refreshed.
        if (mCommonRecyclerViewAdapter != null && mCommonRecyclerViewAdapter.getItemCount() > 0) {
            BaseViewObject preLastObj =
                    mCommonRecyclerViewAdapter.getViewObject(mCommonRecyclerViewAdapter.getItemCount() - 2);
            if (preLastObj != null && preLastObj.getData() != null) {
                ((HomeBaseModel) preLastObj.getData()).setShowMarginBottom(true);
                mCommonRecyclerViewAdapter.notifyChanged(preLastObj, R.id.item_gray_divider);
            }
        }
    }

    /**
     * When the page is not showing, the indicators are just stopped. The text is the no-news
     * string for 0 items, else the plural refresh tip with the count. Type 2 shows it in the pull
     * header; other types show it in the status view and stop the pull header.
     */
    protected void showRefreshSuccessToast(int refreshType, int adapterSize) {
        if (!isShowing()) {
            mRefreshStatusView.setRefreshing(false, false);
            mPullToRefreshLayout.setRefreshing(false);
            return;
        }

        String toastTip;
        if (adapterSize == 0) {
            toastTip = mLauncherActivity.getResources().getString(R.string.home_feed_no_news);
        } else {
            toastTip = mLauncherActivity.getResources().getQuantityString(R.plurals.refresh_tips, adapterSize, adapterSize);
        }
        if (refreshType == 2) {
            mPullToRefreshHeader.showRefreshSuccessToast(toastTip);
        } else {
            mRefreshStatusView.showRefreshSuccessToast(toastTip);
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Items whose follow id matches are updated on follow. On unfollow they are removed unless
     * their data is a HomeBaseModel with a subject id, in which case they stay and are marked
     * unfollowed. Follow-update items receive every change, and authors-recommend cards drop the
     * author only on follow.
     */
    public void updateFollowStatus(FollowAbleModel followAbleModel, boolean follow) {
        for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
            if (viewObject instanceof BaseFollowViewObject) {
                BaseFollowViewObject baseFollowViewObject = (BaseFollowViewObject) viewObject;
                if (baseFollowViewObject.getFollowAbleDataId().equals(followAbleModel != null ? followAbleModel.getId() : null)) {
                    if (follow) {
                        baseFollowViewObject.updateFollowStatus(follow);
                    } else if (!(baseFollowViewObject.getData() instanceof HomeBaseModel) || TextUtils.isEmpty(((HomeBaseModel) baseFollowViewObject.getData()).getSubjectId())) {
                        baseFollowViewObject.remove();
                    } else {
                        baseFollowViewObject.updateFollowStatus(false);
                    }
                }
            } else if (viewObject instanceof FollowUpdateObject) {
                ((FollowUpdateObject) viewObject).updateFollowStatus(followAbleModel, follow);
            } else if ((viewObject instanceof FollowAuthorsRecommendObject) && follow) {
                ((FollowAuthorsRecommendObject) viewObject).removeFollowedAuthor(followAbleModel);
            }
        }
    }

    /**
     * Handles only the four feedback actions; the other ids routed here do nothing. When the
     * removed item showed a bottom margin and has neighbours on both sides, a subject header just
     * before it is removed and the item before that becomes the previous one, or none when the
     * header was first. The previous item's margin is then cleared unless either neighbour is a
     * special card (Zhihu or short-video-list models, topic info, subject header or subject id),
     * in which case it stays. Example: removing index 5 with a header at 4 removes the header and
     * adjusts index 3.
     */
    @Override
    public void call(Context context, int action, HomeBaseModel data, ViewObject<?> viewObject) {
        if (action == R.id.item_action_not_interesting || action == R.id.item_action_shield_sensitive_word || action == R.id.item_action_complaint_content || action == R.id.item_action_blacklist) {
            if (viewObject == null) {
                return;
            }
            // The position is read before any removal, so the neighbour indices below refer to the
            // list as it was when the action arrived.
            int index = mCommonRecyclerViewAdapter.getViewObjectPosition(viewObject);
            BaseViewObject preViewObject = null;
            if (index > 0) {
                preViewObject = mCommonRecyclerViewAdapter.getViewObject(index - 1);
            }
            BaseViewObject nextViewObject = null;
            if (mCommonRecyclerViewAdapter.getItemCount() - 1 > index) {
                nextViewObject = mCommonRecyclerViewAdapter.getViewObject(index + 1);
            }

            if (preViewObject != null && nextViewObject != null && data.isShowMarginBottom()) {
                if (preViewObject.getData() instanceof HomeSubjectModel) {
                    removeViewObject(preViewObject);
                    // After the header at index-1 is removed, the item at index-2 is still the one
                    // before the clicked item; when index-1 is 0 there is none.
                    preViewObject = index - 1 > 0 ? mCommonRecyclerViewAdapter.getViewObject(index - 2) : null;
                }
                if (preViewObject != null) {
                    if (!(nextViewObject.getData() instanceof ZhihuBaseModel || preViewObject.getData() instanceof ZhihuBaseModel
                            || nextViewObject.getData() instanceof ShortVideoListPgcModel || preViewObject.getData() instanceof ShortVideoListPgcModel
                            || ((HomeBaseModel) nextViewObject.getData()).getTopicInfo() != null
                            || ((HomeBaseModel) preViewObject.getData()).getTopicInfo() != null
                            || nextViewObject.getData() instanceof HomeSubjectModel
                            || !TextUtils.isEmpty(((HomeBaseModel) nextViewObject.getData()).getSubjectId())
                            || !TextUtils.isEmpty(((HomeBaseModel) preViewObject.getData()).getSubjectId()))) {
                        ((HomeBaseModel) preViewObject.getData()).setShowMarginBottom(false);
                    } else {
                        ((HomeBaseModel) preViewObject.getData()).setShowMarginBottom(true);
                    }
                    mCommonRecyclerViewAdapter.notifyChanged(preViewObject, R.id.item_gray_divider);
                }
            }
            // The clicked item is removed after the divider fix, and exposure is rechecked 100 ms
            // later because items have shifted up.
            removeViewObject(viewObject);
            ThreadDispatcher.getInstance().postDelayToMainThread(this::checkAddExposeData, 100);
        }
    }

    /**
     * The channel key is the fragment's tag, the same value getPageName returns.
     */
    public String getChannelKey() {
        return TAG;
    }

    @Override
    public String getOneTrackPath() {
        // Fixed tracking path used in refresh reports, on the new ad item and in preOpenModel.
        return "main_recommend";
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
