/*
 * Drives the follow page. It loads either the managed list or suggestions, and either the followed
 * feed or a list of accounts to follow, then passes follow taps to FollowPresenter2. Every network
 * callback reads the view field when it runs, and destroy() sets that field to null. Replies that
 * arrive after teardown are therefore dropped instead of reaching the page.
 */
package com.galterex.pro.follow;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.newhome.business.model.FollowRequests;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.List;

public class FollowPresenterImpl implements FollowPresenter {
    /**
     * The only mutable state here; every callback checks it for null before use.
     */
    private FollowView view;
    /**
     * Built from the same view. destroy() does not clear this helper's reference.
     */
    private FollowPresenter2 actionHelper;

    public FollowPresenterImpl(FollowView view) {
        this.view = view;
        actionHelper = new FollowPresenter2(view);
    }

    @Override
    public void destroy() {
        // Queued requests are not cancelled. Their callbacks still run and then return at the null
        // check.
        view = null;
    }

    public void onItemAction(Object viewToken, FollowAbleModel model, boolean isFollow) {
        // Passes viewToken, model and isFollow to the helper unchanged.
        actionHelper.follow(viewToken, model, isFollow);
    }

    /**
     * A false suggestList requests the managed list and a true one requests suggestions. Both
     * paths use identical callbacks: show loading on start, then the list or an error, then hide
     * loading on finish.
     */
    public void loadFollowManage(boolean suggestList) {
        Request request = Request.get();
        // Whichever list is loaded, the request is sent without a deviceId entry.
        request.remove("deviceId");
        if (!suggestList) {
            FollowRequests.requestFollowManageList(request, new HttpCallback<List<FollowManageModel>>() {
                @Override
                public void onStart() {
                    // This guard recurs in every callback below because the reply may land after
                    // destroy().
                    if (view == null) return;
                    view.showLoading();
                }

                @Override
                public void onSuccess(List<FollowManageModel> data) {
                    if (view == null) return;
                    view.showManageList(data);
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (view == null) return;
                    view.showError(errorMessage);
                }

                @Override
                public void onFinish() {
                    if (view == null) return;
                    view.hideLoading();
                }
            });
        } else {
            FollowRequests.requestFollowManageSuggestions(request, new HttpCallback<List<FollowManageModel>>() {
                @Override
                public void onStart() {
                    if (view == null) return;
                    view.showLoading();
                }

                @Override
                public void onSuccess(List<FollowManageModel> data) {
                    if (view == null) return;
                    view.showManageList(data);
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (view == null) return;
                    view.showError(errorMessage);
                }

                @Override
                public void onFinish() {
                    if (view == null) return;
                    view.hideLoading();
                }
            });
        }
    }

    /**
     * A true moreList requests the followable-accounts list; a false one requests the followed
     * list. Unlike loadFollowManage, no loading indicator is toggled here. Failures go to
     * showFeedError rather than showError.
     */
    public void loadFollowFeed(boolean moreList, String maxSequenceId) {
        Request request = Request.get();
        // maxSequenceId is sent exactly as passed, and null is not filtered here.
        request.put("maxSequenceId", maxSequenceId);
        request.remove("deviceId");
        if (moreList) {
            FollowRequests.requestFollowAbleList(request, new HttpCallback<List<FollowAbleModel>>() {
                @Override
                public void onSuccess(List<FollowAbleModel> data) {
                    if (view == null) return;
                    view.showFeed(data);
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (view == null) return;
                    view.showFeedError(errorMessage);
                }
            });
        } else {
            FollowRequests.requestFollowList(request, new HttpCallback<List<FollowAbleModel>>() {
                @Override
                public void onSuccess(List<FollowAbleModel> data) {
                    if (view == null) return;
                    view.showFeed(data);
                }

                @Override
                public void onFailure(String errorMessage) {
                    if (view == null) return;
                    view.showFeedError(errorMessage);
                }
            });
        }
    }
}
