/*
 * Loads the immersive video feed page by page for a view that implements IView, and sends favorite
 * and like actions for single items. loadVideoData lets only one feed request run at a time
 * through isLoading. On success it hands the raw models to the view, then waits for the ad
 * loader's callback, converts the list to view objects and posts them to the main thread. When a
 * first-page request finishes, loadCacheVideoData requests a batch for the video cache unless a
 * cache already exists.
 */
package com.miui.entertain.videofeed.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.entertain.videofeed.utils.VideoCacheListUtils;
import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

/**
 * Presenter for the video feed; every result, failure and finish reaches the view only through
 * IView callbacks.
 */
public class EntertainVideoPresenter extends BaseFeedPresenter {
    public static final int PAGE_SIZE = 8;

    /**
     * Set when a feed request is sent and cleared by onSuccess, onFailure and onFinish; while it
     * is set, further loadVideoData calls return without sending a request.
     */
    private boolean isLoading;
    public IView mView;
    /**
     * Counts successful feed responses. It is pre-incremented before being passed to
     * setOneTrackPath, so the first response is tagged 1 and the second 2.
     */
    public int requestCount;

    private MediationAdLoader mMediationADHelper;

    public EntertainVideoPresenter(
            IView view,
            ViewObjectFactory factory,
            ActionDelegateProvider actionDelegateProvider) {
        super(view, factory, actionDelegateProvider);
        isLoading = false;
        requestCount = 0;
        mMediationADHelper = new MediationAdLoader(1);
        mView = view;
    }

    /**
     * Fills the shared video cache with one page-0 request sized by VideoCacheListUtils, sending
     * the ids already cached; it does nothing while a cache exists.
     */
    private void loadCacheVideoData() {
        if (VideoCacheListUtils.hasVideoCache()) {
            return;
        }
        List<String> preId = VideoCacheListUtils.getPreVideoCacheIds();
        Request request = Request.get();
        request
                .put("pageNum", 0)
                .put("pageSize", VideoCacheListUtils.getRequestCacheVideoNum())
                .put("audioOn", EntertainVoicePreference.getVoiceState(mView.getContext()))
                .put("cachedIds", preId)
                .put("popupCache", false)
                .put("sessionId", SessionUtil.getSessionId())
                .put("firstTodayImei",
                        PreferenceUtil.getLocalInstance().getBoolean("entertain_request_is_newminivideo", true));

        ApiClient.getApiService().fetchVideoCache(request)
                .enqueue(new HttpCallback<List<HotsoonModel>>() {
                    @Override
                    public void onSuccess(List<HotsoonModel> hotsoonModels) {
                        // A null or empty response leaves the existing cache untouched.
                        if (hotsoonModels == null || hotsoonModels.isEmpty()) {
                            return;
                        }
                        Log.d(getClass().getName(), "loadCacheVideoData onSuccess: " + hotsoonModels);
                        //缓存视频队列赋值
                        VideoCacheListUtils.saveVideoCacheList(hotsoonModels);
                    }
                });
    }

    @Override
    public Bundle preOpenModel() {
        // No bundle is prepared before a model is opened.
        return null;
    }

    /**
     * Does nothing if the model or the view is null; the model's favorite flag is set only after
     * the repository reports success.
     */
    public void favorAction(HomeBaseModel homeBaseModel) {
        if (homeBaseModel != null && mView != null) {
            FavorModelRepository favorRepository = new FavorModelRepository(mView.getContext());
            favorRepository.favor(homeBaseModel, new ModelContract.ModelCallback<HomeBaseModel>() {
                @Override
                public void onSuccess(HomeBaseModel model) {
                    model.setFav(true);
                    mView.onDoFavorActionSuccess();
                    OneTrackEvents.reportContentCollect(model);
                }
            });
        }
    }

    public void likeAction(boolean isUserLike, HomeBaseModel model) {
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            // The action type comes from the model's current like flag: a model whose isLike() is
            // true sends "like", otherwise "dislike".
            String likeAction = model.isLike() ? "like" : "dislike";
            Request request = Request.get().put("actionType", likeAction).put("itemId", model.getId());
            HttpCallback callback = new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (!isUserLike) {
                        OneTrackEvents.reportContentLike(model);
                    }
                }
            };
            // isUserLike picks the endpoint; the content-like event is reported only on the
            // doLikeAction path.
            if (isUserLike) {
                FeedBackModelManager.doUserLikeAction(request, callback);
            } else {
                FeedBackModelManager.doLikeAction(request, callback);
            }
        }
    }

    /**
     * Requests one feed page of PAGE_SIZE items; isLoadMore is passed unchanged to the view
     * callbacks so the view can tell a refresh from an appended page.
     */
    public void loadVideoData(final int pageNumber, final boolean isLoadMore) {
        // Returns before any state changes while the feed view is hidden, so isLoading stays false
        // and a later call can still load.
        if (EntertainVideoFeedView.getInstance() != null
                && EntertainVideoFeedView.getInstance().getNewHomeState() == NewHomeState.HIDE) {
            return;
        }
        // This runs before the isLoading check, so a page-0 call made while a request is pending
        // still asks for the animation.
        if (mView != null && pageNumber == 0 && PrefNativeUtil.getBoolean(mView.getContext(), "key_entertain_guide_first_show", false)) {
            mView.onNeedLoadAnimation();
        }
        if (isLoading) {
            return;
        }
        // Set before the request is queued, so a second call made before any callback fires
        // returns at the check above.
        isLoading = true;
        Log.d(EntertainVideoPresenter.class.getName(), "loadVideoData: " + pageNumber);
        Request request = Request.get();
        request
                .put("pageNum", pageNumber)
                .put("pageSize", PAGE_SIZE)
                .put("audioOn", EntertainVoicePreference.getVoiceState(mView.getContext()))
                .put("cachedIds", VideoCacheListUtils.getPreVideoCacheIds())
                .put("sessionId", SessionUtil.getSessionId())
                .put("firstTodayImei",
                        PreferenceUtil.getLocalInstance().getBoolean("entertain_request_is_newminivideo", true));
        ApiClient.getApiService().fetchImmersion(request)
                .enqueue(true, new HttpCallback<List<HomeBaseModel>>() {
                    @Override
                    public void onFinish() {
                        Log.d(getClass().getName(), "onFinish: " + " pageNumber:" + pageNumber);
                        super.onFinish();
                        // Only a first-page load triggers the cache request, so later pages never
                        // refill the cache.
                        if (pageNumber == 0) {
                            loadCacheVideoData();
                        }
                        // Clearing the flag here as well as in onSuccess and onFailure lets the
                        // next loadVideoData send a request once this callback has run.
                        isLoading = false;
                        if (mView != null) {
                            mView.onLoadFinish(isLoadMore);
                        }
                    }

                    @Override
                    public void onSuccess(final List<HomeBaseModel> modelList) {
                        Log.d(getClass().getName(), "onSuccess: " + pageNumber);
                        isLoading = false;
                        // With requestCount at 2, the third successful response makes it 3 and
                        // passes 3.
                        setOneTrackPath(modelList, ++requestCount);
                        // The view receives the raw models before the ad loader calls back and
                        // before conversion to view objects.
                        mView.onLoadContentDetail(modelList);
                        // Conversion runs inside the ad loader's callback, and the view update is
                        // posted to the main thread.
                        mMediationADHelper.loadFeedAds(modelList, () -> {
                            final List<BaseViewObject> baseVOList = convertToVoList(modelList);
                            ThreadDispatcher.getInstance().postToMainThread(() -> mView.onLoadSuccess(baseVOList, isLoadMore));
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        Log.d(getClass().getName(), "onFailure: " + message);
                        isLoading = false;
                        // The failure message and isLoadMore go to the view on the main thread.
                        ThreadDispatcher.getInstance().postToMainThread(() -> mView.onLoadFailed(message, isLoadMore));
                    }
                });
    }

    /**
     * Callbacks the presenter uses to hand feed results, failures and favorite results back to the
     * screen.
     */
    public interface IView extends FeedView<EntertainVideoPresenter> {
        void onLoadSuccess(List<BaseViewObject> viewObjectList, boolean isLoadMore);

        void onLoadFailed(String message, boolean isLoadMore);

        void onLoadFinish(boolean isLoadMore);

        void onDoFavorActionSuccess();

        /**
         * Empty by default, so a view that doesn't need the raw models can leave it out.
         */
        default <T extends HomeBaseModel> void onLoadContentDetail(List<T> models) {
        }

        void onNeedLoadAnimation();
    }
}
