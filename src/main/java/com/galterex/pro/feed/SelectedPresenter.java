/*
 * Drives the recommend feed: it builds requests for the first page and for further pages, sends
 * them to the basic-mode or the normal data source, waits for feed ads, converts the models to
 * view objects, and hands the result to the view on the main thread. refreshTime counts requests
 * since the last reset and is sent with each request. contentCountAfterAd is recomputed from each
 * response. itemIndex, adPosition and createTimes carry positions and display create times across
 * pages, and they restart when a conversion begins at list size 0. The presenter also restores
 * cached models, keeps refreshTime in a Bundle, and forwards follow actions to FollowPresenter2.
 */
package com.galterex.pro.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.CpTokenManager;
import com.miui.home.feed.model.FeedModelManager;
import com.miui.home.feed.model.SubjectCardFromHomeSearch;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.model.bean.zhihu.ZhihuBaseModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject;
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject;
import com.miui.home.feed.ui.listcomponets.news.TopNewsTextObject;
import com.miui.home.feed.ui.listcomponets.subject.SubjectCardObject;
import com.miui.newhome.ad.FlexibleAdsManager;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AllTabRefreshTimeHelper;
import com.miui.newhome.util.DeviceInfoUtil;
import com.miui.newhome.util.DpUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.receiver.HomePushManager;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectedPresenter extends BaseFeedPresenter implements FeedPresenter {
    private static final String TAG = "SelectedPresenter";

    private FeedListView view;

    private boolean loading;
    private Request lastRequest;
    /**
     * A value of 1 marks the first page: loadData and getPageDataWithCallback then refresh ads
     * when no valid ad exists. resetRefreshTime and a video click both set it back to 1.
     */
    private int refreshTime = 1;
    private MediationAdLoader adLoader;
    /**
     * Fifteen timestamps from the last hour, sorted ascending; setCreateTime2 reads them for the
     * first 15 content positions.
     */
    private List<Long> createTimes;
    /**
     * The delayed retry scheduled by reGetPageData; cancelRefresh removes it before any new
     * request, so at most one retry is pending.
     */
    private Runnable refreshRunnable;
    // 最后一个广告后面的内容数量
    private int contentCountAfterAd;
    private SubjectCardFromHomeSearch homeSearchCard;
    /**
     * Counts TopNewsTextObject items; only requestFeed resets it, just before a first-page
     * conversion, so page loads keep adding to it.
     */
    private int topNewsCount;
    /**
     * Count of feed items converted so far, ads included and subject cards excluded; each AdModel
     * receives the value reached before its own item.
     */
    private int adPosition;
    /**
     * Count of non-ad feed items; it is the position passed to setCreateTime2 and is written to
     * each model as its item and expose position.
     */
    private int itemIndex;
    private FollowPresenter2 followPresenter;

    public SelectedPresenter(FeedListView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectFactory, actionDelegateProvider);
        this.view = view;
        bindView();
        // The view itself serves as the follow listener, so follow results arrive through
        // FeedListView's FollowListener callbacks.
        followPresenter = new FollowPresenter2(view);
        // A video click sets refreshTime back to 1, so the next load counts as a first page again.
        mActionDelegateProvider.registerActionDelegate(R.id.item_action_video_click,(context,modelPosition,model,vo)->{
            refreshTime = 1;
        });
        adLoader = MediationAdLoader.create(0);
    }

    private void bindView() {
        view.setPresenter(this);
    }
    private void fillCreateTimes() {
        if (createTimes == null) {
            createTimes = new ArrayList<>();
        } else {
            createTimes.clear();
        }
        // Each entry is the current time minus a random offset of less than one hour; after
        // sorting, index 0 is the oldest and index 14 the newest.
        for (int i = 0; i < 15; i++) {
            createTimes.add(System.currentTimeMillis() - (long) (Math.random() * TimeUnit.HOURS.toMillis(1)));
        }
        Collections.sort(createTimes);
    }
    private void postPrePageMargin() {
        ThreadDispatcher.getInstance().postToMainThread(() -> view.showPrePageLastItemMargin());
    }
    public void convertAndLoad(List<HomeBaseModel> modelList, int nextIndex) {
        // When a view pool exists and the new home view is not in the SHOW state, the overload
        // that also takes the recycler view and extra arguments is used; both branches convert in
        // the background and deliver through onCacheLoaded.
        if (mNewHomeViewPool != null && NewHomeInnerView.getNewHomeState() != NewHomeState.SHOW) {
            ThreadDispatcher.getInstance().runInBackground(() -> onCacheLoaded(convertToVoList(modelList, null, view.getRecyclerView(),
                    true, 10), nextIndex));
        } else {
            ThreadDispatcher.getInstance().runInBackground(() -> onCacheLoaded(convertToVoList(modelList),
                    nextIndex));
        }
    }
    @Override
    public void openModel(Context context, int position, HomeBaseModel model, BaseViewObject vo) {
        super.openModel(context, position, model, vo);
    }

    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

    private void onCacheLoaded(List<BaseViewObject> data, int nextIndex) {
        ThreadDispatcher.getInstance().postToMainThread(() -> view.onCacheLoadSuccess(data, nextIndex));
    }
    private void requestFeed(int operatorType, String oneTrackRefreshType) {
        LogUtil.i(TAG, "requestSelectedData: ");
        // Captured now because loadData increments refreshTime after this method returns, and the
        // callback must see the value that was sent.
        boolean isFirstPage = refreshTime == 1;
        // Reset before the request is built, so a first-page request always sends
        // contentNumberAfterAd 0; onSuccess then computes the value from the response.
        contentCountAfterAd = 0;
        Request req = Request.get();
        req.put("pageNum", 1);
        req.put("channelType", "recommend");
        req.put("cards", CpTokenManager.getWeiboToken(false));
        req.put("refreshTimes", refreshTime);
        req.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        req.put("operatorType", operatorType);
        req.put("oneTrackRefreshType", oneTrackRefreshType);
        // While a desk push location is pending, the stored push card id goes with the request;
        // convertToViewObjects matches the same stored id to find that card in the response.
        if (HomePushManager.getInstance(view.getContext()).isLocationPending()) {
            req.put("fromDeskPush", true);
            req.put("deskPushCardId", PreferenceUtil.getLocalInstance().getString("deskPushCardId"));

        }
        // A doc id held by DpUtil is sent once and cleared right away, so only this request
        // carries it.
        if(DpUtil.INSTANCE.hasDocId()){
            req.put("docId",DpUtil.INSTANCE.getDocId());
            req.put("viewType",DpUtil.INSTANCE.getViewType());
            DpUtil.INSTANCE.clearDocIdAndType();
        }
        req.put("contentNumberAfterAd", contentCountAfterAd);
        requestData(req, new FeedContentCallback(view.getOneTrackPath()) {
            @Override
            public void onFinish() {
                loading = false;
            }
            @Override
            public void onStart() {
                LogUtil.e(TAG, "request--onStart");

                // The view or its context can be gone by the time the callback runs, and then the
                // UI update is skipped.
                if (view == null || view.getContext() == null) {
                    return;
                }
                ThreadDispatcher.getInstance().postToMainThread(() -> view.onFeedLoading(operatorType));
            }
            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                LogUtil.e(TAG, "request--onSuccess");
                super.onSuccess(list);
                if (view == null || view.getContext() == null) {
                    return;
                }
                if (!ListUtil.isEmpty(list)) {
                    AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                }
                setOneTrackParams(list, 1, isFirstPage);
                contentCountAfterAd = calculateContentCountAfterLastAd(list);
                // Conversion starts at list size 0, which restarts itemIndex, adPosition and the
                // create times for the new first page.
                adLoader.loadFeedAds(list, () -> {
                    topNewsCount = 0;
                    final List<BaseViewObject> viewObjectList = convertToViewObjects(list, 0);
                    ThreadDispatcher.getInstance().postToMainThread(() ->
                            view.onFeedLoaded(operatorType, viewObjectList, oneTrackRefreshType));
                });
            }
            @Override
            public void onFailure(String msg) {
                LogUtil.e(TAG, "request--onFailure" + msg);
                super.onFailure(msg);
                if (view == null || view.getContext() == null
                        || view.getContext() == null) {
                    return;
                }
                ThreadDispatcher.getInstance().postToMainThread(() -> view.onFeedLoadFailed(operatorType, msg, oneTrackRefreshType));
            }
        });
    }

    public void resetRefreshTime() {
        refreshTime = 1;
    }

    private void cancelRefresh() {
        if (refreshRunnable != null) {
            ThreadDispatcher.getInstance().removeRunnable(refreshRunnable);
            refreshRunnable = null;
        }
    }

    /**
     * The memory cache is used only when restoring from saved state with a manager present, and
     * the page index comes from the bundle (default 1). Otherwise the disk cache is read in the
     * background and converted, starting from page 1, after a post to the main thread.
     */
    public void loadFromCache(FeedCacheManager manager, Bundle savedInstanceState) {
        List<HomeBaseModel> cacheData = null;
        if (savedInstanceState != null) {
            if (manager != null) {
                cacheData = manager.getCacheFromMemory(view.getChannelType());
            }
        }
        if (cacheData != null && !cacheData.isEmpty()) {
            convertAndLoad(cacheData, savedInstanceState.getInt("pageIndex", 1));
        } else {
            ThreadDispatcher.getInstance().runInBackground(() -> {
                List<HomeBaseModel> cacheNews = FeedCacheManager.getCacheFromDisk(view.getChannelType());
                ThreadDispatcher.getInstance().postToMainThread(() -> convertAndLoad(cacheNews, 1));
            });
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Keeps the current value when the bundle has no saved refresh time.
            refreshTime = savedInstanceState.getInt("refresh_time", refreshTime);
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt("refresh_time", refreshTime);
    }

    private void requestMore(BaseViewObject viewObject, Request req) {
        LogUtil.d(TAG, "doGetSelectedPageData.onSuccess");
        requestData(req, new FeedContentCallback(view.getOneTrackPath()) {
            @Override
            public void onStart() {
                super.onStart();
                if (view != null) {
                    view.onFeedMoreLoading();
                }
            }

            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                LogUtil.d(TAG, "doGetSelectedPageData.onSuccess");
                super.onSuccess(list);
                if (view == null || view.getContext() == null) {
                    return;
                }
                if (!ListUtil.isEmpty(list)) {
                    AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                }
                // The adapter size minus one becomes the starting position for conversion, so
                // numbering continues from the items already shown; e.g. 21 items give 20. Any
                // other adapter type gives 0, which restarts numbering.
                int adapterListSize = 0;
                RecyclerView recyclerView = view.getRecyclerView();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof CommonRecyclerViewAdapter) {
                    adapterListSize = ((CommonRecyclerViewAdapter) adapter).getList().size();
                    adapterListSize--;
                }
                // The cast requires pageNum in the request to be an Integer or absent; a value of
                // another type throws ClassCastException.
                Integer pageNum = (Integer) req.get("pageNum");
                setOneTrackPath(list, pageNum);
                contentCountAfterAd = calculateContentCountAfterLastAd(list);
                final int listSize = adapterListSize;
                adLoader.loadFeedAds(list, () -> {
                    final List<BaseViewObject> viewObjectList = convertToViewObjects(list, listSize);
                    ThreadDispatcher.getInstance().postToMainThread(() -> view.onFeedMoreLoaded(viewObject, viewObjectList));
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                oneTrackContentRequest(null);
                LogUtil.d(TAG, "doGetSelectedPageData.onFailure(" + code + ", " + msg + ", req)");
                if (view == null || view.getContext() == null) {
                    return;
                }
                ThreadDispatcher.getInstance().postToMainThread(() -> view.onFeedMoreLoadFailed(viewObject, code, msg));
            }

            @Override
            public void onFailure(String msg) {
                // Failures that carry only a message go to the coded overload with code -1, so
                // both paths share one handler.
                this.onFailure(-1, msg);
            }
        });
    }

    public void loadData(int operatorType, String oneTrackRefreshType) {
        LogUtil.v(TAG, "getSelectedData() called with: operatorType = [" + operatorType + "], oneTrackRefreshType = [" + oneTrackRefreshType + "]");
        //第一次刷新时，若没有有效广告则刷新广告。
        if(refreshTime == 1) {
            if (!(FlexibleAdsManager.getInstance().hasValidAd2())) {
                FlexibleAdsManager.getInstance().refreshAds();
            }
        }
        // refreshTime is incremented by a post to the main thread after requestFeed returns, so
        // each loadData call advances it once, whatever the result.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            requestFeed(operatorType, oneTrackRefreshType);
            ThreadDispatcher.getInstance().postToMainThread(() -> refreshTime++);
        });
    }

    //保证不重复请求
    public void reGetPageData(BaseViewObject viewObject) {
        LogUtil.d(TAG, "reGetSelectedPageData");
        cancelRefresh();
        // Resends lastRequest after 2000 ms; cancelRefresh first drops any earlier pending retry,
        // so quick repeated calls send one request.
        refreshRunnable = ThreadDispatcher.getInstance().runInBackground(() -> requestMore(viewObject, lastRequest), 2000L);
    }

    private void requestData(Request request, HttpCallback<List<HomeBaseModel>> callback) {
        // Any new request cancels a pending delayed retry, so a fresh load replaces a scheduled
        // resend.
        cancelRefresh();
        // In basic mode the same request and callback go to the basic-mode data source instead of
        // the selected one.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            FeedModelManager.getBasicModeData(request, callback);
        } else {
            FeedModelManager.getSelectedData(request, callback);
        }
    }

    public void getPageData(BaseViewObject viewObject, Request req) {
        LogUtil.d(TAG, "getSelectedPageData");
        req.put("cards", CpTokenManager.getWeiboToken(false));
        req.put("refreshTimes", refreshTime);
        req.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        req.put("contentNumberAfterAd", contentCountAfterAd);
        // The increment happens after the value is put, so the request carries the earlier value:
        // with refreshTime 3 the request sends 3 and the field becomes 4.
        refreshTime++;
        // Kept so reGetPageData can resend the same request object, with its earlier refreshTimes
        // value.
        lastRequest = req;
        requestMore(viewObject, req);
    }
    public void getPageDataWithCallback(final ViewObject viewObject, Request req, FeedCallback callback) {
        LogUtil.i(TAG, "getSelectedPageData: ");
        // Reset before the value is put, so this request always sends contentNumberAfterAd 0, as
        // requestFeed does.
        contentCountAfterAd = 0;
        if(refreshTime == 1) {
            if (!(FlexibleAdsManager.getInstance().hasValidAd2())) {
                FlexibleAdsManager.getInstance().refreshAds();
            }
        }
        req.put("cards", CpTokenManager.getWeiboToken(false));
        req.put("refreshTimes", refreshTime);
        req.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        req.put("contentNumberAfterAd", contentCountAfterAd);
        refreshTime++;
        requestData(req, new FeedContentCallback(view.getOneTrackPath()) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (callback != null) {
                    callback.showTitle(msg);
                }
            }
            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                super.onSuccess(list);
                if (view == null || view.getContext() == null) {
                    // When the view is gone, the callback gets a failure title instead of items.
                    if (callback != null) {
                        callback.showTitle("请求失败");
                    }
                    return;
                }
                if (!ListUtil.isEmpty(list)) {
                    AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                }
                int adapterListSize = 0;
                RecyclerView rv = view.getRecyclerView();
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter instanceof CommonRecyclerViewAdapter) {
                    adapterListSize = ((CommonRecyclerViewAdapter) adapter).getList().size();
                    adapterListSize--;
                }
                Integer pageNum = (Integer) req.get("pageNum");
                setOneTrackPath(list, pageNum);
                contentCountAfterAd = calculateContentCountAfterLastAd(list);
                final int listSize = adapterListSize;
                // Unlike requestMore, the result goes straight to the callback with no post to the
                // main thread here.
                adLoader.loadFeedAds(list, () -> {
                    final List<BaseViewObject> viewObjectList = convertToViewObjects(list, listSize);
                    if (callback != null) {
                        callback.showItems(viewObjectList);
                    }

                });
            }
        });

    }

    public List<BaseViewObject> convertToViewObjects(List<HomeBaseModel> list, int listSize) {
        // Negative starts are clamped; e.g. an empty adapter gives 0 - 1 = -1 in the more-load
        // paths, which becomes 0 and so restarts numbering.
        if (listSize < 0) {
            listSize = 0;
        }
        // A start of 0 means a fresh list: counters restart and create times are refilled. Later
        // pages continue from the current field values.
        if (listSize == 0) {
            itemIndex = 0;
            adPosition = 0;
        }

        // Also fills the times when they were never filled, since setCreateTime2 reads createTimes
        // without a null check.
        if (listSize == 0 || createTimes == null) {
            fillCreateTimes();
        }

        List<BaseViewObject> viewObjectList = new ArrayList<>();
        Context context = view.getContext();
        if (list != null && list.size() > 0 && context != null) {
            boolean containNormalFeed = false;
            boolean homeSearchCardFound = false;
            // Items still left in the open subject run; -1 means no run is open.
            int count = -1;
            int addedCount = 0;
            String subjectId = "";
            String subjectName = "";
            HomeBaseModel lastModel = null;
            List miniVideoList = null;
            for (HomeBaseModel model : list) {
                model.setItemPosition(itemIndex);
                model.setExposePosition(itemIndex);

                if (model instanceof AdFeedModel) {
                    AdModel adModel = ((AdFeedModel) model).adInfoVO;
                    if (adModel != null) {
                        adModel.setAdFeedPosition(adPosition);
                    }
                }

                // A mini video feed with fewer than two videos, or any mini video feed on a MIUI
                // lite device, is dropped: it gets no view object, does not become lastModel and
                // does not advance itemIndex, though it already received a position.
                if (model instanceof ShortVideoListPgcModel) {
                    if ("mini_video_feed".equals(model.viewType)) {
                        ShortVideoListPgcModel smallVideoListModel = (ShortVideoListPgcModel) model;
                        miniVideoList = smallVideoListModel.miniVideoList;
                        LogUtil.v(TAG, "convertToViewObjectList: short video list = " + miniVideoList);

                        if (miniVideoList == null || miniVideoList.size() < 2 || DeviceInfoUtil.isMiuiLiteVersion()) {
                            continue;
                        }
                    }
                }

                // The first normal-style item in a batch clears the line and bottom-margin flags
                // of the item before it; containNormalFeed makes this happen at most once per
                // call.
                if (model.isShowNewUIStyle()) {
                    model.setShowNoLine(true);
                } else {
                    if (!containNormalFeed && lastModel != null) {
                        lastModel.setShowNoLine(false);
                        lastModel.setShowMarginBottom(false);
                    }

                    containNormalFeed = true;
                }

                // set subjectInfo in model
                HomeSubjectModel.SubjectInfo subjectInfo = model.subjectInfo;
                // A run opens when a model has subject info with a non-zero card size and no run
                // is open. Example: a HomeSubjectModel with card size 3 gives count 4, and its
                // items get subject positions -1, 0, 1, 2. The fourth item brings count to 0,
                // which ends the run and sets its bottom margin.
                if (subjectInfo != null && subjectInfo.subjectCardSize != 0 && count < 0) {
                    subjectId = subjectInfo.getSubjectId();
                    subjectName = model.subjectInfo.subjectTitle;
                    count = model instanceof HomeSubjectModel ? 1 : 0;
                    count += subjectInfo.subjectCardSize;
                    // The item before the run gets a bottom margin. If the run starts the batch,
                    // the previous page's last item gets it through postPrePageMargin.
                    if (lastModel != null) {
                        lastModel.setShowMarginBottom(true);
                    } else {
                        postPrePageMargin();
                    }
                    addedCount = count;
                }

                if (count > 0) {
                    model.setSubjectId(subjectId);
                    model.setSubjectName(subjectName);
                    model.setSubjectPosition(addedCount - count - 1);
                }

                // The count is decremented for every item, so outside a run it keeps going below
                // zero and the count < 0 test still allows the next run to open.
                count--;
                if (count == 0) {
                    model.setShowMarginBottom(true);
                    subjectId = "";
                    subjectName = "";
                }
                //话题卡处理
                if (model.getTopicInfo()!=null){
                    if (lastModel != null) {
                        lastModel.setShowMarginBottom(true);
                    } else {
                        postPrePageMargin();
                    }
                }
                // knowledge feed -> last model -> knowledge feed
                if (model instanceof ZhihuBaseModel) {
                    // knowledge feed -> reset last item margin
                    // last model -> set margin
                    if (lastModel != null) {
                        lastModel.setShowMarginBottom(true);
                    } else {
                        postPrePageMargin();
                    }
                    // set margin
                    model.setShowMarginBottom(true);
                }
                // set ShortVideoPgc margin
                if (model instanceof ShortVideoListPgcModel) {
                    // last model -> set margin
                    if (lastModel != null && !"mini_video_feed_horizontal".equals(model.viewType)) {
                        lastModel.setShowMarginBottom(true);
                    } else if (lastModel == null) {
                        postPrePageMargin();
                    }
                    // set margin
                    model.setShowMarginBottom(true);
                }

                // While a desk push location is pending, the first HomeSubjectModel whose subject
                // id equals the stored card id records its index in the input list and its size
                // (card size plus one when it has a top). Any HomeSubjectModel that does not match
                // before that point clears homeSearchCard.
                if (HomePushManager.getInstance(view.getContext()).isLocationPending()) {
                    if (!homeSearchCardFound && model instanceof HomeSubjectModel) {
                        Log.d("home_search", "isFromHomeSearch");
                        HomeSubjectModel.SubjectInfo info = model.subjectInfo;
                        if (info != null && TextUtils.equals(PreferenceUtil.getLocalInstance().getString("deskPushCardId"), info.getSubjectId())) {
                            if (homeSearchCard == null) {
                                homeSearchCard = new SubjectCardFromHomeSearch();
                            }
                            homeSearchCard.reset();
                            homeSearchCard.setPosition(list.indexOf(model));
                            homeSearchCard.setSize(info.hasTop ? info.subjectCardSize + 1 : info.subjectCardSize);
                            homeSearchCardFound = true;
                        } else {
                            homeSearchCard = null;
                        }
                    }
                }

                // When the factory returns null, no item is added, but the model still becomes
                // lastModel for the margin rules.
                ViewObject viewObject = mViewObjectFactory.Model2ViewObject(model, view.getContext(), mActionDelegateProvider);
                if (viewObject instanceof TopNewsTextObject) {
                    topNewsCount++;
                }
                if (viewObject != null) {
                    if (view != null && !TextUtils.isEmpty(view.getPath())) {
                        viewObject.addExtraValue("nh_path", view.getPath());
                    }
                    viewObject.addExtraValue("nh_oneTrackPath", view.getOneTrackPath());
                    viewObjectList.add(viewObject);
                    // set position
                    if (viewObject instanceof FeedItemBaseViewObject && !(viewObject instanceof SubjectCardObject)) {
                        adPosition++;
                        if (viewObject instanceof BaseMediationAdViewObject || viewObject instanceof BaseAdViewObject) {
                            //do nothing
                        } else {
                            setCreateTime2(viewObject, itemIndex, 705);
                            ++itemIndex;
                        }

                    }
                }
                lastModel = model;
            }
        }

        return viewObjectList;
    }

    public SubjectCardFromHomeSearch getHomeSearchCard() {
        return homeSearchCard;
    }

    private void setCreateTime2(ViewObject viewObject, int listSize, int boundary) {
        // listSize is the item's content position since the last refresh. For 0..14 the index is
        // 14..0. Example: position 0 reads index 14, the newest time, position 1 the next newest.
        if (listSize < 15) {
            ((HomeBaseModel) viewObject.getData()).setCreateTime(createTimes.get(15 - listSize - 1));
            return;
        }

        // Positions 15 to 704 get the current time minus whole hours, one more for every 30
        // positions: 15 and 44 give 1 hour and 45 gives 2. Positions of 705 and above get one day.
        if (listSize >= boundary) {
            ((HomeBaseModel) viewObject.getData()).setCreateTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        } else {
            ((HomeBaseModel) viewObject.getData()).setCreateTime(System.currentTimeMillis()
                    - ((listSize - 15) / 30 + 1) * TimeUnit.HOURS.toMillis(1));
        }
    }

    /**
     * Forwards to FollowPresenter2 with no news model, so follow reports from this path carry
     * none.
     */
    public void follow(Object tag,FollowAbleModel model, boolean follow) {
        followPresenter.follow(tag,model,follow);
    }
}
