/*
 * Callback contract for a paged feed screen. It exposes its list and channel type, and receives
 * cached items plus start, failure and result calls for both first-page and load-more requests.
 * MainHotView extends it, and MainHotPresenter calls getChannelType, onFeedLoading and
 * onCacheLoadSuccess.
 */
package com.galterex.pro.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FeedListView extends BaseFeedPresenter.FeedView<FeedPresenter>, FollowPresenter2.FollowListener {
    RecyclerView getRecyclerView();

    String getChannelType();

    void onCacheLoadSuccess(List<BaseViewObject> mItems, int pageIndex);

    void onFeedLoading(int pageIndex);

    void onFeedLoadFailed(int pageIndex, String error, String toast);

    void onFeedLoaded(int pageIndex, List<BaseViewObject> list, String toast);

    void showPrePageLastItemMargin();

    void onFeedMoreLoading();

    void onFeedMoreLoadFailed(BaseViewObject baseData, int pageIndex, String error);

    void onFeedMoreLoaded(BaseViewObject mLastFooterVo, List<BaseViewObject> results);
}
