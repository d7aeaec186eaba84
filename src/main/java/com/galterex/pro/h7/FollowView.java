/*
 * Callbacks of the author activity. FollowActionPresenter calls showLoading from onStart,
 * onAuthorInfoLoaded and onFeedsLoaded on success, onLoadFailed when the author or first page
 * fails, onLoadMoreFailed for a later page, and hideLoading once the feed request finishes.
 */
package com.galterex.pro.h7;

import android.os.Bundle;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.base.PresenterView;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feed6.BasePresenter;

import java.util.List;

/**
 * View side of the author activity, driven by
 * {@link com.galterex.pro.author.FollowActionPresenter}.
 */
public interface FollowView extends PresenterView<BasePresenter>, FollowPresenter2.FollowListener {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void onAuthorInfoLoaded(FollowAbleModel model);

    void onFeedsLoaded(List<HomeBaseModel> feeds);

    void onLoadFailed(String msg);

    void onLoadMoreFailed(String msg);

    void onRefreshComplete();

    Bundle preOpenModel();

    void onOpenModel();
}
