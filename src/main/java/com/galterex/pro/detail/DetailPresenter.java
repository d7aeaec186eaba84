/*
 * Runs a content detail screen. It fetches the document, the activity panel, recommended feed
 * pages, short-video pages and game bookings, and it sends like, favorite, follow, image-save and
 * game actions. It reports each result to a DetailView through that view's hook methods. Network
 * results arrive in HttpCallback objects, and each one checks that the view is still attached
 * before it calls the view through a weak reference. Feed paging keeps counters across calls to
 * loadMoreNews, so pages must be asked for in order on one presenter. Models become view objects
 * through the inherited factory or, for one video layout, by mapping them to FeedBaseModel and
 * using ViewObjectProvider2.
 */
package com.galterex.pro.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.FeedModelManager;
import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.ui.listcomponets.HotSoonTagViewObject;
import com.miui.home.feed.ui.listcomponets.video.HotSoonVideoViewObject;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.miui.newhome.business.ui.details.VideoDetailInfiniteFragment;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.author.FeedBaseModel;
import com.galterex.pro.action.ListenerHub;
import com.galterex.pro.comment.CommentRepository;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feedmapping.FeedModelMapper;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;
import com.xiaomi.feed.core.vo.ViewObjectProvider2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Feeds a DetailView and, as ViewObjectProvider2, also builds view objects for FeedBaseModel items
 * using its own ListenerHub.
 */
public class DetailPresenter extends BaseFeedPresenter implements DetailPageView, ViewObjectProvider2 {
    private FollowPresenter2 followHelper;
    /**
     * Strong reference used for direct calls and for building view objects. onDestroy clears it,
     * and after that toViewObjects returns an empty list.
     */
    private DetailView view;
    /**
     * Weak reference to the same view, read by every asynchronous callback through isViewAttached.
     * Unlike view, onDestroy does not clear it.
     */
    private WeakReference<DetailView> viewRef;
    private CommentRepository gameHelper;
    private MediationAdLoader adHelper;
    /**
     * Running position given to each ad on recommended pages. It grows by one for every model, ads
     * included, across all pages.
     */
    private int adFeedPosition;
    /**
     * Click handlers for view objects built by createViewObject; the constructor registers the
     * content-click handler.
     */
    private ListenerHub clickActions = new ListenerHub();
    /**
     * Running position for non-ad models across all recommended pages.
     */
    private int itemPosition;
    /**
     * Number of non-ad models after the last ad on the previous page, sent with the next page
     * request; it is 0 before the first page.
     */
    private int lastPageCount;
    /**
     * Page number for the next recommended-feed request. It starts at 1 and advances only after a
     * page loads successfully.
     */
    private int pageIndex = 1;
    /**
     * Header view object. It is placed at the front of the first non-empty short-video page and
     * set as the start object of every HotSoonVideoViewObject.
     */
    public HotSoonTagViewObject tagViewObject;


    private FavorModelRepository feedModel;

    /**
     * Binds itself to the view with setPresenter before building the helpers, each of which is
     * created from the same view or its context.
     */
    public DetailPresenter(DetailView pageView, ViewObjectFactory factory, ActionDelegateProvider actionDelegateProvider) {
        super(pageView, factory, actionDelegateProvider);
        view = pageView;
        view.setPresenter(this);
        tagViewObject = new HotSoonTagViewObject(view.getContext());
        feedModel = new FavorModelRepository(view.getContext());
        followHelper = new FollowPresenter2(view);
        gameHelper = new CommentRepository(new CommentRepository.CommentListenerDelegate(view));
        adHelper = new MediationAdLoader(0);
        viewRef = new WeakReference<>(view);
        registerModelType(FeedBaseModel.class);
        // A click on the content area pulls the underlying model out of the clicked item and opens
        // it along with the view object and the extra data.
        clickActions.addListener(R.id.vo_content_view_click, (context, position, item, viewObject, view, extra) -> {
            openModel(context, FeedModelMapper.extractModel(item), viewObject, extra);
        });
    }

    @Override
    public void start() {
    }

    public void stop() {
    }

    /**
     * Tells the attached view that short videos are being loaded.
     */
    public void onShortVideoLoading() {
        if (isViewAttached()) {
            viewRef.get().onShortVideoLoading();
        }
    }

    /**
     * Clears only the strong reference. Callbacks still reach the view through viewRef while the
     * view lives and its context is not a finishing Activity.
     */
    public void onDestroy() {
        view = null;
    }

    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

    /**
     * Fetches the activity panel for a document. In basic mode nothing is requested and the view
     * gets no callback.
     */
    public void loadActiveInfo(String docId) {
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        Request request = new Request();
        request.put("docId", docId);
        NetApi.getApi().getCpContentDetail(request).enqueue(new HttpCallback<Map<String, DetailActiveModel>>() {
            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    viewRef.get().onActiveLoadFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Map<String, DetailActiveModel> detailActiveModelMap) {
                if (isViewAttached()) {
                    // Only the entry under bottomCpContentDetail is passed on; if the map lacks
                    // that key, the view receives null.
                    viewRef.get().onActiveLoadSucceeded(detailActiveModelMap.get("bottomCpContentDetail"));
                }
            }
        });
    }

    /**
     * Plain document load with no search query and with reGetContentDetailFromCpFlag set to false.
     */
    public void loadDocInfo(String docId, String followFrom) {
        requestDocInfo(docId, null, followFrom, false);
    }

    /**
     * The view counts as attached when the weak reference still holds it, its context is non-null,
     * and that context is either not an Activity or an Activity that is not finishing. An
     * application context therefore counts as attached.
     */
    private boolean isViewAttached() {
        if (viewRef == null || viewRef.get() == null) {
            return false;
        }
        Context context = viewRef.get().getContext();
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * Loads the next page of recommendations under baseModel and delivers it through onFeedLoaded.
     * Each successful call advances pageIndex and the position counters, so two overlapping calls
     * would send the same pageIndex.
     */
    public void loadMoreNews(final HomeBaseModel baseModel, final String path, boolean forceRefresh) {
        // Read before the request so that every returned model records the item it was recommended
        // from.
        final String oldItemId = baseModel.getId();
        FeedModelManager.getDetailMoreNews(baseModel, path, forceRefresh, pageIndex, lastPageCount, new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFailure(String msg) {
                LogUtil.v("DetailFeed", "DetailPresenter", "onFailure() called with: msg = [" + msg + "]");
                if (!isViewAttached())
                    return;
                LogUtil.i("DetailPresenter", "getMoreNews onFailure msg = " + msg);
                viewRef.get().onFeedLoadFailed(msg);
            }

            @Override
            public void onFinish() {
                if (!isViewAttached())
                    return;
                super.onFinish();
                LogUtil.v("DetailFeed", "DetailPresenter", "onFinish() called");
                viewRef.get().onFeedLoadFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtil.v("DetailFeed", "DetailPresenter", "onStart() called, baseModel = " + baseModel + ", path = " + path);
                if (!isViewAttached())
                    return;
                viewRef.get().onFeedLoading();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                LogUtil.v("DetailFeed", "DetailPresenter", "onSuccess() called with: data = [" + data + "]");
                if (!isViewAttached())
                    return;
                // videoNum counts non-ad models since the last ad. For a page of item, ad, item,
                // item it ends at 2, which becomes lastPageCount.
                int videoNum = 0;
                Iterator<HomeBaseModel> iterator = data.iterator();
                while (iterator.hasNext()) {
                    HomeBaseModel model = iterator.next();
                    model.setItemFromId(oldItemId);
                    // Gives each model a OneTrackModel so the feed channel of the source item can
                    // be copied onto it next.
                    if (model.getOneTrackedItemVO() == null) {
                        model.setOneTrackedItemVO(new OneTrackModel());
                    }
                    if (baseModel.getOneTrackedItemVO() != null) {
                        model.getOneTrackedItemVO().setFeedChannel(baseModel.getOneTrackedItemVO().getFeedChannel());
                    }
                    // Ads take the current adFeedPosition and non-ads take the next itemPosition,
                    // while adFeedPosition grows for both. Starting from 0 and 0, the sequence
                    // item, ad, item gives item position 0, ad position 1 and item position 1, and
                    // leaves adFeedPosition at 3.
                    if (model instanceof AdFeedModel) {
                        AdModel ad = ((AdFeedModel) model).adInfoVO;
                        if (ad != null) {
                            ad.setAdFeedPosition(adFeedPosition);
                        }
                    } else {
                        model.setItemPosition(itemPosition++);
                    }
                    adFeedPosition++;
                    // Tags the tracking data with news for a WebViewDetailActivity host, video for
                    // a VideoDetailInfiniteFragment host, and null for any other host.
                    String categoryName = null;
                    if (viewRef.get() instanceof WebViewDetailActivity) {
                        categoryName = "news";
                    } else if (viewRef.get() instanceof VideoDetailInfiniteFragment) {
                        categoryName = "video";
                    }
                    JSONObject json = model.getTrackedItem();
                    SessionUtil.addCategoryName(json, categoryName);
                    // The string copy is written only when the model has tracking JSON.
                    if (json != null) {
                        model.trackedItem2 = json.toString();
                    }
                    // Counts the non-ad items that follow the last ad
                    if (model instanceof AdFeedModel) {
                        videoNum = 0;
                    } else {
                        videoNum++;
                    }
                }
                lastPageCount = videoNum;
                // The tracking path uses this page's index, so this call has to come before
                // pageIndex is advanced.
                setOneTrackPath(data, pageIndex);
                pageIndex++;
                // Items under an item_video_bilibili source skip module tagging and ad loading and
                // are delivered at once.
                if (TextUtils.equals(baseModel.viewType, "item_video_bilibili")) {
                    if (!isViewAttached())
                        return;
                    viewRef.get().onFeedLoaded(toViewObjects(data));
                } else {
                    setModule(data, "detail_recommend");
                    if (!isViewAttached())
                        return;
                    // Ads are loaded into the list first, and the view is updated in the
                    // completion callback. That callback checks attachment again because the view
                    // may go away while the ads load.
                    adHelper.loadFeedAds(data, () -> {
                        if (!isViewAttached())
                            return;
                        viewRef.get().onFeedLoaded(toViewObjects(data));
                    });
                }

            }
        });
    }

    /**
     * Books a game by package name and channel. The result reaches the view only if the view
     * implements BookingGameView.
     */
    public void bookGame(String appId, String from) {
        Request request = new Request();
        request.put("channelNumber", from);
        request.put("gamePackageName", appId);
        NetApi.getApi().bookGame(request).enqueue(new HttpCallback<DetailGameInfo>() {
            @Override
            public void onSuccess(DetailGameInfo data) {
                if (!isViewAttached()) {
                    return;
                }
                if (viewRef.get() instanceof BookingGameView) {
                    ((BookingGameView) viewRef.get()).onBookingGame(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                if (viewRef.get() instanceof BookingGameView) {
                    // On failure the view still gets a DetailGameInfo for the same package, marked
                    // as not booked, so it can reset its booking state.
                    DetailGameInfo detailGameInfo = new DetailGameInfo();
                    detailGameInfo.gamePackageName = appId;
                    detailGameInfo.bookedGame = false;
                    ((BookingGameView) viewRef.get()).onBookingGame(detailGameInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Converts models through the strong view reference. It returns an empty list when the view
     * was destroyed, ListUtil reports the input empty, or there is no context.
     */
    private List<BaseViewObject> toViewObjects(List list) {

        List<BaseViewObject> dataList = new ArrayList<>();
        if (view == null) {
            return dataList;
        }
        Context context = view.getContext();
        if (ListUtil.isEmpty(list) || context == null) {
            return dataList;
        }


        for (Object item : list) {
            BaseViewObject viewObject = null;
            // A HomeVideoModel is converted only when its viewType is item_video_reco_right; it
            // becomes a FeedBaseModel of type relate_video_right and uses clickActions. Any other
            // HomeVideoModel yields no view object and is dropped.
            if (item instanceof HomeVideoModel) {
                HomeBaseModel model = (HomeVideoModel) item;
                if ("item_video_reco_right".equals(model.viewType)) {
                    FeedBaseModel feedItem = FeedModelMapper.createFeedItem(model, "relate_video_right");
                    viewObject = createViewObject(feedItem, context, clickActions);
                }

            } else {
                // Every non-video item goes through the inherited factory, and a null result is
                // skipped below.
                viewObject = mViewObjectFactory.Model2ViewObject(item, context, mActionDelegateProvider);
            }

            if (viewObject == null) {
                continue;
            }
            if (view == null) {
                continue;
            }
            // Each view object carries the view's current tracking path, previous path, previous
            // module and root type.
            viewObject.addExtraValue("nh_oneTrackPath", view.getOneTrackPath());
            viewObject.addExtraValue("nh_oneTrackPrePath", view.getPreOneTrackPath());
            viewObject.addExtraValue("nh_preNodule", view.getPreModule());
            viewObject.addExtraValue("nh_itemRootType", view.getItemRootType());
            dataList.add(viewObject);
        }
        return dataList;
    }

    /**
     * Requests document details. When query is non-empty, the request also carries search context:
     * network address, last known city, OS version and release, language, time, operator name,
     * session id and the query itself.
     */
    public void requestDocInfo(String docId, String query, String channelNumber, boolean reGetContentDetailFromCpFlag) {
        Request request = Request.get();
        request.put("docId", docId);
        request.put("reGetContentDetailFromCpFlag", reGetContentDetailFromCpFlag);
        if (!TextUtils.isEmpty(channelNumber)) {
            request.put("followFrom", channelNumber);
        }
        if (!TextUtils.isEmpty(query)) {
            // The operator name is read only when the phone-state permission check passes;
            // otherwise an empty string is sent.
            String simOperator = "";
            if (SearchUtil.checkPhoneStatePermisson(ApplicationUtil.getApplication())) {
                TelephonyManager tm = (TelephonyManager) ApplicationUtil.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                simOperator = tm.getNetworkOperatorName();
            }
            request
                    .put("ip", SearchUtil.getIpAddress(ApplicationUtil.getApplication()))
                    .put("addr", LocationHelper.getInstance().getLastLocationCity())
                    .put("vs", Build.VERSION.SDK_INT)
                    .put("vr", Build.VERSION.RELEASE)
                    .put("lang", SearchUtil.getLanguage())
                    .put("ip", SearchUtil.getIpAddress(ApplicationUtil.getApplication()))
                    .put("t", System.currentTimeMillis())
                    .put("p", 0)
                    .put("sp", simOperator)
                    .put("se", SessionUtil.getSessionId())
                    .put("q", query);
        }
        HttpCallback<DocInfo> callback = new HttpCallback<DocInfo>() {
            @Override
            public void onSuccess(DocInfo detailModel) {
                if (!isViewAttached()) {
                    return;
                }
                // Invalid banner games are removed before the view sees the model.
                removeInvalidGames(detailModel);
                viewRef.get().onDocInfoLoaded(true, detailModel, null);
            }

            @Override
            public void onFailure(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onDocInfoLoaded(false, null, msg);
            }
        };

        // Basic mode sends the same request and callback to a separate fetch method.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            FeedModelManager.getBasicModeDocInfo(request, callback);
        } else {
            FeedModelManager.getDocInfo(request, callback);
        }
    }

    /**
     * Removes banner games that are null or that report isGameInfoError, editing the list in place
     * through the iterator. It does nothing when the model or its game section is null.
     */
    private void removeInvalidGames(DocInfo detailModel) {
        if (detailModel == null || detailModel.miGameVo == null || com.market.sdk.utils.d.a(detailModel.miGameVo.bannerGames)) {
            return;
        }
        Iterator<DetailGameInfo> iterator = detailModel.miGameVo.bannerGames.iterator();
        while (iterator.hasNext()) {
            DetailGameInfo gameInfo = iterator.next();
            if (gameInfo == null || gameInfo.isGameInfoError()) {
                iterator.remove();
            }
        }
    }

    /**
     * Sends a like or dislike for a document. An empty docId sends nothing, and failures are
     * ignored, so the view hears only about success.
     */
    public void sendLikeAction(String docId, boolean like) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }

        String action = like ? "like" : "dislike";
        Request request = Request.get()
                .put("actionType", action)
                .put("itemId", docId);

        HttpCallback<Response> callback = new HttpCallback<Response>() {
            @Override
            public void onSuccess(Response data) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onLikeActionSuccess();
            }

            @Override
            public void onFailure(String msg) {
            }
        };

        FeedBackModelManager.doLikeAction(request, callback);
    }

    /**
     * Adds or removes a favorite; a null model does nothing. Both failure paths show the network
     * error text, and only a successful add reports a collect event.
     */
    public void setFavorState(HomeBaseModel model, final boolean favor) {
        if (model == null) {
            return;
        }
        if (favor) {
            feedModel.favor(model, new ModelContract.ModelCallback<HomeBaseModel>() {

                @Override
                public void onFailure(String msg) {
                    if (!isViewAttached()) {
                        return;
                    }
                    String result = viewRef.get().getContext().getString(R.string.network_error_tips);
                    viewRef.get().onDoFavorAcitonFail(result);
                }

                @Override
                public void onSuccess(HomeBaseModel data) {
                    if (!isViewAttached()) {
                        return;
                    }
                    OneTrackEvents.reportContentCollect(data);
                    viewRef.get().onDoFavorActionSuccess(favor);
                }
            });
        } else {
            feedModel.unfavor(model, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onFailure(String msg) {
                    if (!isViewAttached()) {
                        return;
                    }
                    String result = viewRef.get().getContext().getString(R.string.network_error_tips);
                    viewRef.get().onDoFavorAcitonFail(result);
                }

                @Override
                public void onSuccess(HomeBaseModel data) {
                    if (!isViewAttached()) {
                        return;
                    }
                    viewRef.get().onDoFavorActionSuccess(favor);
                }
            });
        }
    }

    /**
     * Saves the image at url and reports success or failure to the view if it is still attached.
     */
    public void saveImage(String url) {
        PhotoUtil.saveImage(view.getContext(), url, new PhotoUtil.CallBack() {

            @Override
            public void onFailure() {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().showImageSaveFailed();

            }

            @Override
            public void onSuccess() {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().showImageSaveSuccess();
            }
        });
    }

    /**
     * Forwards score and image URL to the comment repository's loadComments. Results reach the
     * view through the CommentListenerDelegate built around it in the constructor.
     */
    public void sendGameAction(String appId, String docId, double score, String imgUrl) {
        gameHelper.loadComments(appId, docId, score, imgUrl);
    }

    /**
     * Forwards text and image to the comment repository's postComment, through the same delegate.
     */
    public void sendGameImage(String appId, String docId, String text, Image imageVO) {
        gameHelper.postComment(appId, docId, text, imageVO);
    }

    /**
     * Hands follow or unfollow to the follow helper built from this view.
     */
    public void setFollowState(Object item, HomeBaseModel model, FollowAbleModel followableFeedItem, boolean follow) {
        followHelper.doFollow(item, model, followableFeedItem, follow);
    }

    /**
     * Loads one page of 15 short videos for a document. itemType is sent only when itemId is
     * non-null, and pageNum is passed back to the view with each result.
     */
    public void loadShortVideos(String docId, int pageNum, String itemId) {
        final Request request = new Request();
        request.put("pageNum", pageNum);
        request.put("pageSize", 15);
        request.put("bizDocId", docId);
        if (itemId != null) {
            request.put("itemType", itemId);
        }
        NetApi.getApi().getShortMiniVideoImmersion(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onStart() {
                super.onStart();
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onShortVideoLoading();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> homeBaseModelList) {
                if (!isViewAttached()) {
                    return;
                }
                List<BaseViewObject> viewObjects = convertToVoList(homeBaseModelList, docId);
                // Page 0 gets the shared header in front only when it has items. Every
                // HotSoonVideoViewObject on any page is linked to that header.
                if (pageNum == 0 && !viewObjects.isEmpty()) {
                    viewObjects.add(0, tagViewObject);
                }
                for (BaseViewObject viewObject : viewObjects) {
                    if (viewObject instanceof HotSoonVideoViewObject) {
                        ((HotSoonVideoViewObject) viewObject).setStartViewObject(tagViewObject);
                    }
                }
                viewRef.get().onShortVideoLoadSuccess(viewObjects, pageNum);
            }

            @Override
            public void onFailure(String s) {
                if (!isViewAttached()) {
                    return;
                }
                viewRef.get().onShortVideoLoadFailed(s, pageNum);
            }
        });
    }

    /**
     * Uses ViewObjectProvider2's default. toViewObjects calls it with clickActions so that content
     * clicks reach the constructor's handler.
     */
    @Nullable
    @Override
    public BaseViewObject<?> createViewObject(@NonNull FeedBaseModel model, @NonNull Context context, @NonNull ListenerHub listenerHub) {
        return ViewObjectProvider2.super.createViewObject(model, context, listenerHub);
    }
}
