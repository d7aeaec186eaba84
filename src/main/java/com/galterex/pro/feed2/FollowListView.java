/*
 * Callbacks FollowPresenter makes for lists of followable models: replace, update or append a
 * list, or report a failed load, plus the FollowPresenter2.FollowListener events.
 */
package com.galterex.pro.feed2;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.List;

public interface FollowListView extends FollowPresenter2.FollowListener {
    void replaceFollowables(List<FollowAbleModel> data);

    void updateFollowables(List<FollowAbleModel> data);

    void appendFollowables(List<FollowAbleModel> data, boolean withSubscribeTab);

    void onLoadFailed();
}
