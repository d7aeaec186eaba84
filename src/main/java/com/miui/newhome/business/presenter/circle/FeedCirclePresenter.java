/*
 * Drives a publisher detail page. It asks CircleRepository for the publisher's detail and for feed
 * pages, adjusts FollowUserModel items for the detail page, and reports each outcome to the
 * IFeedCircleView it was built with. Follow changes go through a FollowPresenter2 bound to the
 * same view, while deletes and likes are posted directly. loadUserFeeds shows the loading
 * indicator on start, but only loadUserDetail's onFinish hides it, so the indicator is cleared
 * only once a detail load has also finished.
 */
package com.miui.newhome.business.presenter.circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.CircleRepository;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.ui.details.UserDetailActivity;
import com.miui.newhome.business.ui.details.UserDetailFragment;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedCirclePresenter extends BaseFeedPresenter implements IFeedCirclePresenter {

    private IFeedCircleView view;
    /**
     * Used only by onFollowChanged. It shares the same view, so follow results reach that view as
     * a FollowListener.
     */
    private FollowPresenter2 feedHelper;

    public FeedCirclePresenter(IFeedCircleView iFeedCircleView, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        super(iFeedCircleView, viewObjectFactory, actionDelegateProvider);
        this.view = iFeedCircleView;
        // The presenter is handed to the view before feedHelper is assigned, so the view must not
        // call onFollowChanged from inside setPresenter.
        this.view.setPresenter(this);
        this.feedHelper = new FollowPresenter2(iFeedCircleView);
    }

    /**
     * Posts the content id through CircleRepository.postFlag and reports the outcome for that id,
     * so the view can tell which item to update.
     */
    public void deleteContent(final String contentId) {
        Request request = Request.get();
        request.put("contentId", contentId);
        CircleRepository.postFlag(request, new HttpCallback<Boolean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String msg) {
                FeedCirclePresenter.this.view.showDeleteFailed(contentId);
            }

            @Override
            public void onSuccess(Boolean bool) {
                // Only a null body is ignored, and the view is then told nothing. Any non-null
                // Boolean, including false, reaches showDeleteSuccess because the value itself is
                // never checked.
                if (bool == null) {
                    return;
                }
                FeedCirclePresenter.this.view.showDeleteSuccess(contentId);
            }
        });
    }

    /**
     * Fetches the first feed page, sent without a sequenceId, unlike loadMoreFeeds.
     */
    public void loadUserFeeds(String publisherId) {
        Request request = Request.get();
        request.put("publisherId", publisherId);
        CircleRepository.fetchHomeFeedList(request, new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                super.onStart();
                FeedCirclePresenter.this.view.showLoading();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                // Copying into a fresh list turns a null response into an empty one, so both null
                // and zero items end in showEmpty.
                List arrayList = new ArrayList();
                if (list != null) {
                    arrayList.addAll(list);
                }
                if (arrayList.size() == 0) {
                    FeedCirclePresenter.this.view.showEmpty();
                } else {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) it.next();
                        // Only FollowUserModel items are changed. They get no follow button and
                        // are marked as shown on a detail page, and every other model passes
                        // through untouched.
                        if ((homeBaseModel instanceof FollowUserModel)) {
                            FollowUserModel followUserModel = (FollowUserModel) homeBaseModel;
                            followUserModel.setShowFollowButtun(false);
                            followUserModel.atDetailPage = true;
                            // The page type is set only when the view is one of the two user
                            // detail screens. Any other IFeedCircleView keeps the model's existing
                            // page type.
                            if ((FeedCirclePresenter.this.view instanceof UserDetailActivity) || (FeedCirclePresenter.this.view instanceof UserDetailFragment)) {
                                homeBaseModel.setPageType("page_user_detail");
                            }
                        }
                    }
                    FeedCirclePresenter.this.view.showFeedList(arrayList);
                }
            }

            @Override
            public void onFailure(String msg) {
                FeedCirclePresenter.this.view.showFeedFailed(msg);
            }
        });
    }

    /**
     * onFinish hides the loading indicator whatever the outcome. A null detail skips the view
     * callback, so the screen simply stays as it was.
     */
    public void loadUserDetail(String publisherId) {
        Request request = Request.get();
        request.put("publisherId", publisherId);
        CircleRepository.fetchUserDetail(request, new HttpCallback<UserDetailInfo>() {
            @Override
            public void onFinish() {
                FeedCirclePresenter.this.view.hideLoading();
            }

            @Override
            public void onSuccess(UserDetailInfo userDetailInfo) {
                if (userDetailInfo == null) {
                    return;
                }
                FeedCirclePresenter.this.view.onLoadDetailSuccess(userDetailInfo);
            }

            @Override
            public void onFailure(String msg) {
                FeedCirclePresenter.this.view.showDetailFailed(msg);
            }
        });
    }

    public void onFollowChanged(Object tag, FollowAbleModel followAbleModel, boolean follow) {
        this.feedHelper.follow(tag, followAbleModel, follow);
    }

    /**
     * Requests the next page by sending sequenceId alongside publisherId. viewObject is handed
     * back unchanged in both outcomes, so the view knows which row started the load.
     */
    public void loadMoreFeeds(String publisherId, String sequenceId, ViewObject viewObject) {
        Request request = Request.get();
        request.put("sequenceId", sequenceId);
        request.put("publisherId", publisherId);
        CircleRepository.fetchHomeFeedList(request, new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String msg) {
                FeedCirclePresenter.this.view.showLoadMoreFailed(msg, viewObject);
            }

            // Overridden without calling super, unlike loadUserFeeds, so paging never shows the
            // full loading indicator.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                if (list != null && list.size() > 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) it.next();
                        if ((homeBaseModel instanceof FollowUserModel)) {
                            FollowUserModel followUserModel = (FollowUserModel) homeBaseModel;
                            followUserModel.setShowFollowButtun(false);
                            followUserModel.atDetailPage = true;
                            if ((FeedCirclePresenter.this.view instanceof UserDetailActivity) || (FeedCirclePresenter.this.view instanceof UserDetailFragment)) {
                                homeBaseModel.setPageType("page_user_detail");
                            }
                        }
                    }
                }
                // Called even when the list is null or empty, so showLoadMoreSuccess must accept
                // both. In that case no models are adjusted.
                FeedCirclePresenter.this.view.showLoadMoreSuccess(list, viewObject);
            }
        });
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    /**
     * A null or empty itemId sends nothing. Otherwise actionType is "like" or "dislike", and both
     * callbacks are empty, so the UI is never told how the request ended.
     */
    public void submitLikeAction(String itemId, boolean like) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        FeedBackModelManager.doUserLikeAction(Request.get().put("actionType", like ? "like" : "dislike").put("itemId", itemId), new HttpCallback<Response>() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(Response response) {
            }
        });
    }
}
