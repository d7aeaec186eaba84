/*
 * Callbacks driven by FollowPresenterImpl: a loading indicator, plus management-list and feed
 * results, each with its own error path. It also extends FollowPresenter2.FollowListener so the
 * same object can be handed to that helper.
 */
package com.galterex.pro.follow;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.newhome.base.PresenterView;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.List;

public interface FollowView extends PresenterView<FollowPresenter>, FollowPresenter2.FollowListener {
    void showLoading();

    void hideLoading();

    /**
     * Called only for management-list loads; feed loads use showFeedError.
     */
    void showError(String errorMessage);

    void showFeedError(String errorMessage);

    void showManageList(List<FollowManageModel> models);

    void showFeed(List<FollowAbleModel> feedList);
}
