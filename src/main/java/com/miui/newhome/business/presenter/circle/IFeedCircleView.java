/*
 * Callbacks through which FeedCirclePresenter reports publisher detail, feed pages, load-more
 * results, and deletes to the screen. Follow results also arrive here through FollowListener.
 */
package com.miui.newhome.business.presenter.circle;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.List;

public interface IFeedCircleView extends BaseFeedPresenter.FeedView<IFeedCirclePresenter>, FollowPresenter2.FollowListener {

    void hideLoading();

    void showDeleteFailed(String contentId);

    void showDeleteSuccess(String contentId);

    void showDetailFailed(String message);

    void showEmpty();

    void showFeedFailed(String message);

    void showFeedList(List<HomeBaseModel> list);

    void showLoadMoreFailed(String message, ViewObject viewObject);

    /**
     * The list may be null or empty here, because the presenter forwards the response as is.
     */
    void showLoadMoreSuccess(List<HomeBaseModel> list, ViewObject viewObject);

    void showLoading();

    void onLoadDetailSuccess(UserDetailInfo userDetailInfo);
}
