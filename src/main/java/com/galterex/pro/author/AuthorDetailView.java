/*
 * Fragment callbacks that FollowActionPresenter drives: onStart calls showLoading, each feed
 * request calls onLoadStart first, then onFeedLoaded or an error callback, and onLoadComplete when
 * it finishes.
 */
package com.galterex.pro.author;

import android.os.Bundle;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.base.PresenterView;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feed6.BasePresenter;

import java.util.List;

/**
 * View side of the author page fragment, driven by {@link FollowActionPresenter}.
 */
public interface AuthorDetailView extends PresenterView<BasePresenter>, FollowPresenter2.FollowListener {
    void showLoading();

    void onLoadStart();

    void onAuthorLoaded(FollowAbleModel author);

    void onFeedLoaded(List<HomeBaseModel> data);

    /**
     * Only for a later page; a failed first page or author load goes to showNetworkError.
     */
    void onLoadMoreFailed(String msg);

    void showNetworkError(String message);

    void onLoadComplete();

    void onDataChanged();

    Bundle preOpenModel();
}
