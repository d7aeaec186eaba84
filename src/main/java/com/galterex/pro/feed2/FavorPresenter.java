/*
 * Drives a list page of records: it fetches pages from the network, turns the models into view
 * objects for a FeedPageView, and sends delete, dislike and report requests whose replies update
 * that view. Both loaders follow one path: the request is enqueued, the reply is converted on a
 * background thread, and the list update is posted back to the main thread, with isLoadMore
 * choosing append or replace. The view field is the only state, and every callback reaches the
 * page through it.
 */
package com.galterex.pro.feed2;

import android.os.Bundle;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.follow.BaseCircleViewObject;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.ExtraInfoViewObjectProvider;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavorPresenter extends BaseFeedPresenter implements FeedItemCallback {
    /**
     * The same view passed to the superclass, kept here typed as FeedPageView so the list and edit
     * callbacks can be called without casts.
     */
    private FeedPageView view;
    public FavorPresenter(FeedPageView view, ExtraInfoViewObjectProvider provider) {
        super(view, provider);
        this.view = view;
    }

    /**
     * Fetches a page of browse records older than sequenceId through getBrowseRecords, with the
     * deviceId key removed from the request before it is enqueued.
     */
    public void loadCategoryPage(String sequenceId, final boolean isLoadMore) {
        Request request = Request.get();
        request.put("maxSequenceId", sequenceId);
        request.remove("deviceId");
        NetApi.getApi().getBrowseRecords(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFailure(String e) {
                // Only a first-page load reports failure; a failed load-more leaves the current
                // list untouched.
                if (!isLoadMore) {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    for (HomeBaseModel baseModel : data) {
                        // Mutates each model before conversion, so the view objects are built from
                        // the tagged action; e.g. action open?id=7 and path fav become
                        // open?id=7&fromPath=fav.
                        baseModel.setAction(baseModel.getAction() + "&" + "fromPath" + "=" + view.getPath());
                    }
                    final List<BaseViewObject> vos = convertToViewObjects(data);
                    // The view is changed only on the main thread; isLoadMore chooses between
                    // appending after the current items and replacing the whole list.
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        if (isLoadMore) {
                            view.appendItems(vos);
                        } else {
                            view.replaceItems(vos);
                        }
                    });
                });
            }
        });
    }

    /**
     * Same flow as loadCategoryPage but through getLikeRecords, and the request goes through
     * FeedRequestHelper.prepare instead of having deviceId removed.
     */
    public void loadFeedPage(String sequenceId, final boolean isLoadMore) {
        Request request = Request.get();
        request.put("maxSequenceId", sequenceId);
        FeedRequestHelper.prepare(request);
        NetApi.getApi().getLikeRecords(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFailure(String e) {
                if (!isLoadMore) {
                    view.onLoadFailed();
                }
            }

            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    for (HomeBaseModel baseModel : data) {
                            baseModel.setAction(baseModel.getAction() + "&" + "fromPath" + "=" + view.getPath());
                        }
                    final List<BaseViewObject> vos = convertToViewObjects(data);
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        if (isLoadMore) {
                            view.appendItems(vos);
                        } else {
                            view.replaceItems(vos);
                        }
                    });
                });
            }
        });
    }

    /**
     * Builds view objects in input order; returns an empty list for null or empty input or when
     * the view has no Context, and skips models the factory turns into null.
     */
    private List<BaseViewObject> convertToViewObjects(final List<HomeBaseModel> homeBaseModels) {
        final List<BaseViewObject> result = new ArrayList<>();
        if(homeBaseModels == null || homeBaseModels.size() <= 0 || view.getContext() == null){
            return result;
        }
        BaseViewObject vo;
        for (HomeBaseModel bm : homeBaseModels) {
            // Follow-user models are flagged atDetailPage and have the follow button hidden before
            // Model2ViewObject runs, so the factory gets the changed model.
            if (bm instanceof FollowUserModel) {
              FollowUserModel followUserModel = (FollowUserModel) bm;
                ((FollowUserModel) bm).atDetailPage = true;
                followUserModel.setShowFollowButtun(false);
            }
            // Every model gets page type page_favor, and every kept view object carries the page
            // path under nh_path.
            bm.setPageType("page_favor");
            vo = mViewObjectFactory.Model2ViewObject(bm, view.getContext(), mActionDelegateProvider);
            if (vo != null) {
                vo.addExtraValue("nh_path", view.getPath());
                result.add(vo);
            }
        }
        return result;
    }

    /**
     * Sends a dislike action for itemId and removes the item only on success; circle view objects
     * go through doUserLikeAction, all others through doLikeAction.
     */
    public void dislikeItem(String itemId, final BaseViewObject viewObject) {
        Request request = Request.get().put("actionType", "dislike").put("itemId", itemId);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                view.removeItem(viewObject);
            }
        };

        if (viewObject instanceof BaseCircleViewObject) {
            FeedBackModelManager.doUserLikeAction(request, httpCallback);
        } else {
            FeedBackModelManager.doLikeAction(request, httpCallback);
        }
    }

    /**
     * Deletes the record with the given content id and removes the item only when the server
     * answers true.
     */
    public void unfavorItem(String ids, final BaseViewObject viewObject) {
        Request request = Request.get();
        request.put("contentId", ids);
        request.remove("deviceId");
        NetApi.getApi().deleteRecord(request).enqueue(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                if (ok) {
                    view.removeItem(viewObject);
                }
            }
        });
    }

    /**
     * Sends the selected entries as data through dislikeContent, then tells the view the
     * submission is done.
     */
    public void reportData(List<Map<String, String>> maps) {
        Request request = Request.get();
        request.put("data", maps);
        FeedRequestHelper.prepare(request);
        NetApi.getApi().dislikeContent(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                view.onDataSubmitted();
            }
        });
    }

    /**
     * Same as reportData but through deleteBrowseHistory, with deviceId removed instead of
     * FeedRequestHelper.prepare.
     */
    public void uploadData(List<Map<String, String>> maps) {
        Request request = Request.get();
        request.put("data", maps);
        request.remove("deviceId");
        NetApi.getApi().deleteBrowseHistory(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                view.onDataSubmitted();
            }
        });
    }

    /**
     * Sends deleteAllLike: on failure the view's selection is cleared, on success edit mode is
     * cancelled.
     */
    public void refreshFeed() {
        Request request = Request.get();
        FeedRequestHelper.prepare(request);
        NetApi.getApi().deleteAllLike(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onFailure(String e) {
                view.clearSelection();
            }

            @Override
            public void onSuccess(Object o) {
                view.cancelEdit();
            }
        });
    }

    /**
     * Same as refreshFeed but through deleteAllBrowse.
     */
    public void loadMoreFeed() {
        Request request = Request.get();
        FeedRequestHelper.prepare(request);
        NetApi.getApi().deleteAllBrowse(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onFailure(String e) {
                view.clearSelection();
            }

            @Override
            public void onSuccess(Object o) {
                view.cancelEdit();
            }
        });
    }

    /**
     * Delegates straight to the view's preOpenModel.
     */
    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

}
