/*
 * Presents the follow feed. The list is first filled from the channel's memory cache, or else from
 * a disk cache read on a background thread. The first page and later pages then come from the
 * network. Each received model is stamped with the page type and a running position before it is
 * turned into view objects for the view. A loading flag stops overlapping first-page requests.
 * refreshTimes is sent with every first-page request and can be saved to and restored from a
 * Bundle. Follow actions go to a FollowPresenter2 helper, and like or dislike actions are sent
 * without acting on the reply.
 */
package com.galterex.pro.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.FeedRequestHelper;
import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.FollowHeaderBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsUpdateModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class FollowPresenter3 extends BaseFeedPresenter implements FollowContract {

    /**
     * Built in the constructor around the same view and used only by doFollowAction.
     */
    private FollowPresenter2 followHelper;
    private FollowView view;
    /**
     * Running item position shared by both loaders. A first-page success resets it to 0, and
     * loadMoreFollow keeps counting from where it stopped, so positions continue across pages.
     */
    private int itemPosition;
    /**
     * Set when loadFollowPage sends a request and cleared in onFailure, onSuccess and onFinish.
     * Only loadFollowPage checks it; loadMoreFollow ignores it.
     */
    private boolean loading = false;
    /**
     * Starts at 1 and goes up by one after each first-page success that reaches a view with a
     * context, even when that response is empty.
     */
    private int refreshTimes = 1;

    public FollowPresenter3(FollowView followView, ViewObjectFactory viewObjectFactory,
                            ActionDelegateProvider actionDelegateProvider) {
        super(followView, viewObjectFactory, actionDelegateProvider);
        this.view = followView;
        // Registers this presenter with the view before the follow helper is built around the same
        // view.
        view.setPresenter(this);
        followHelper = new FollowPresenter2(followView);
    }

    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

    /**
     * A null bundle is ignored, so nothing is saved in that case.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("refreshTimes", refreshTimes);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Falls back to 1 when the key is absent, which matches the field's starting value.
            refreshTimes = savedInstanceState.getInt("refreshTimes", 1);
        }
    }

    /**
     * Only one source fills the list. A non-empty memory cache is shown at once. Otherwise the
     * disk cache is read off the main thread, and a non-empty result is posted back to the main
     * thread to be shown. An empty disk result shows nothing.
     */
    public void loadFromCache(FeedCacheManager cacheManager, Bundle savedInstanceState) {
        if (cacheManager == null || view == null) {
            return;
        }
        List<HomeBaseModel> cacheList = cacheManager.getCacheFromMemory(view.getChannelType());
        // use the cached list if present, otherwise load it in the background
        if (cacheList != null && !cacheList.isEmpty()) {
            showCachedList(cacheList);
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (view == null) return;

            List<HomeBaseModel> cacheList2 = FeedCacheManager.getCacheFromDisk(view.getChannelType());
            if (cacheList2 != null && !cacheList2.isEmpty()) {
                ThreadDispatcher.getInstance().postToMainThread(() -> showCachedList(cacheList2));
            }
        });
    }

    /**
     * Callers pass only non-empty lists, so get(0) is in range. Nothing is shown unless the first
     * model is a FollowHeaderBean. If a view pool exists and the home page is not in the SHOW
     * state, conversion runs in the background with the extended convertToVoList arguments and the
     * result is posted back. Otherwise conversion runs on the calling thread.
     */
    private void showCachedList(List<HomeBaseModel> cacheList) {
        final HomeBaseModel headModel = cacheList.get(0);
        if (headModel instanceof FollowHeaderBean) {
            if (mNewHomeViewPool != null
                    && NewHomeInnerView.getNewHomeState() != NewHomeState.SHOW) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    List<BaseViewObject> viewObjects = convertToVoList(cacheList, null, view.getRecyclerView(), true, 10);
                    ThreadDispatcher.getInstance().postToMainThread(() -> view.onCacheLoadSuccess(viewObjects, (FollowHeaderBean) headModel));
                });
            } else {
                List<BaseViewObject> viewObjects = convertToVoList(cacheList);
                view.onCacheLoadSuccess(viewObjects, (FollowHeaderBean) headModel);
            }
        }
    }

    /**
     * A second call while a request is in flight returns without doing anything. type and
     * focusType are not sent; they are only handed back to the view callbacks.
     */
    public void loadFollowPage(int type, String lastRefreshTime, String focusType) {
        if (loading) {
            return;
        }
        loading = true;
        Request request = Request.get()
                .put("lastRefreshTime", lastRefreshTime)
                .put("refreshTimes", refreshTimes)
                .put("channelType", view.getChannelType());
        FeedRequestHelper.prepareRequest(request);
        NetApi.getApi().getHomeFollowTab(request).enqueue(
                new FeedContentCallback(view.getOneTrackPath()) {

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // The flag is cleared before the view check, so a view without a context
                        // cannot leave later loads blocked.
                        loading = false;
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        Context context = view.getContext();
                        if (context != null) {
                            String errorText = context.getString(R.string.network_error_tips);
                            view.onFollowLoadFailed(type, errorText, focusType);
                        }
                    }

                    @Override
                    public void onFinish() {
                        loading = false;
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        view.onFollowLoadFinish(type);
                    }

                    @Override
                    public void onStart() {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        view.onFollowLoading(type);
                    }

                    @Override
                    public void onSuccess(List<HomeBaseModel> response) {
                        super.onSuccess(response);
                        loading = false;
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        // The count goes up before the empty check, so an empty response still
                        // advances refreshTimes for the next request.
                        refreshTimes++;
                        if (response == null || response.isEmpty()) {
                            view.onFollowContentFailed("data is null");
                            return;
                        }

                        // The unread count is the size of the model list in a leading
                        // FollowAuthorsUpdateModel. If the first item is another type or the list
                        // is null, the count is 0. For example, a header listing 3 authors gives
                        // 3.
                        int unReadCount = 0;
                        if (response.get(0) instanceof FollowAuthorsUpdateModel) {
                            FollowAuthorsUpdateModel followAuthorsUpdate = (FollowAuthorsUpdateModel) response.get(0);
                            List<FollowAbleModel> data = followAuthorsUpdate.getModelList();
                            if (data != null) {
                                unReadCount = data.size();
                            }
                        }

                        // Non-null items are numbered 0, 1, 2 and so on. Null items are skipped
                        // and do not use up a number. lastRefreshTime ends as the last positive
                        // value seen, or "" if none is positive. For example, items reporting 0, 5
                        // and 9 give "9".
                        itemPosition = 0;
                        String lastRefreshTime = "";
                        for (HomeBaseModel item : response) {
                            if (item != null) {
                                item.setPageType("page_follow");
                                item.setItemPosition(itemPosition++);
                                // Each item's create time is overwritten with its publish time.
                                item.setCreateTime(item.getPublishTime());
                                if(item.getLastRefreshTime() > 0L) {
                                    lastRefreshTime = item.getLastRefreshTime() + "";
                                }
                            }
                        }
                        List<BaseViewObject> res = convertToVoList(response);
                        view.onFollowLoaded(type, res, 0, unReadCount, lastRefreshTime, focusType);
                    }
                }
        );
    }

    /**
     * Page positions continue from itemPosition, so this only numbers correctly after a first-page
     * load. A null response delivers nothing, while an empty one delivers an empty list.
     */
    public void loadMoreFollow(final ViewObject loadMoreVo, String maxSequenceId) {
        Request request = Request.get().put("maxSequenceId", maxSequenceId);
        FeedRequestHelper.prepareRequest(request);
        NetApi.getApi().getHomeFollowFeed(request).enqueue(
                new FeedContentCallback(view.getOneTrackPath()) {

                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        Context context = view.getContext();
                        if (context != null) {
                            String errorText = context.getString(R.string.network_error_tips);
                            view.onFollowMoreLoadFailed(loadMoreVo, errorText);
                        }
                    }

                    @Override
                    public void onFinish() {
                        view.onFollowMoreLoadFinish(loadMoreVo);
                    }

                    @Override
                    public void onStart() {
                        view.onFollowMoreLoading(loadMoreVo);
                    }

                    @Override
                    public void onSuccess(List<HomeBaseModel> response) {
                        super.onSuccess(response);
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }
                        for (HomeBaseModel item : response) {
                            if (item != null) {
                                item.setPageType("page_follow");
                                item.setItemPosition(itemPosition++);
                            }
                        }
                        List<BaseViewObject> res = convertToVoList(response);
                        view.onFollowMoreLoaded(loadMoreVo, res);
                    }
                }
        );
    }

    public void doFollowAction(Object object, FollowAbleModel followAbleModel, boolean isRefollow) {
        followHelper.follow(object, followAbleModel, isRefollow);
    }

    /**
     * A null or empty id sends nothing. isLike picks "like" or "dislike", and both the success and
     * the failure reply are ignored.
     */
    public void sendLikeAction(String itemId, boolean isLike) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        String action = isLike ? "like" : "dislike";
        Request feedBackRequest = Request.get().put("actionType", action).put("itemId", itemId);
        FeedBackModelManager.doUserLikeAction(feedBackRequest, new HttpCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
