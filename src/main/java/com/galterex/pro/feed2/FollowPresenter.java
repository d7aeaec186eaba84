/*
 * Loads lists of followable users and hands each result to a FollowListView, choosing the view
 * method by the kind of list. Each loader enqueues one request and maps failure to onLoadFailed;
 * the view field, also passed to FollowPresenter2, is the only state.
 */
package com.galterex.pro.feed2;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.FollowRequests;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.List;

public class FollowPresenter extends FollowPresenter2 implements FollowView {
    private FollowListView view;

    public FollowPresenter(FollowListView followListView) {
        super(followListView);
        view = followListView;
    }

    /**
     * Fetches a page of targetUserId's follow list starting at offset and appends it, passing true
     * for withSubscribeTab.
     */
    public void loadFollowPage(String sequenceId, String targetUserId, int offset) {
        Request request = Request.get();
        request.put("targetUserId", targetUserId);
        request.put("sequenceId", sequenceId);
        request.put("offset", offset);
        NetApi.getApi().getFollowList(request).enqueue(new HttpCallback<List<FollowAbleModel>>() {
            @Override
            public void onFailure(String s) {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(List<FollowAbleModel> followAbleModels) {
                view.appendFollowables(followAbleModels, true);
            }
        });
    }
    /**
     * Fetches the fans list of targetUserId and passes it to updateFollowables rather than
     * appending it.
     */
    public void loadFollowersByUser(String sequenceId, String targetUserId) {
        Request request = Request.get();
        request.put("targetUserId", targetUserId);
        request.put("sequenceId", sequenceId);
        NetApi.getApi().getFansList(request).enqueue(new HttpCallback<List<FollowAbleModel>>() {
            @Override
            public void onFailure(String s) {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(List<FollowAbleModel> followAbleModels) {
                view.updateFollowables(followAbleModels);
            }
        });
    }

    /**
     * Fetches follow suggestions through FollowRequests, keyed by maxSequenceId rather than
     * sequenceId, and replaces the whole list.
     */
    public void loadFollowables(String sequenceId) {
        Request request = Request.get();
        request.put("maxSequenceId", sequenceId);
        FollowRequests.requestFollowAbleSuggestions(request, new HttpCallback<List<FollowAbleModel>>() {
            @Override
            public void onFailure(String s) {
                view.onLoadFailed();
            }

            @Override
            public void onSuccess(List<FollowAbleModel> followAbleModels) {
                view.replaceFollowables(followAbleModels);
            }
        });
    }
}
