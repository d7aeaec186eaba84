/*
 * Extends the short-video detail page into an endless recommendation feed. Each load-more request
 * goes to the presenter's news loader instead of short-video paging, and each feed result either
 * re-enables load-more or marks the list as ended.
 */
package com.miui.newhome.business.ui.details;

import android.view.View;

import com.miui.newhome.util.LogUtil;

import java.util.List;

import com.xiaomi.feed.core.vo.BaseViewObject;

public class VideoDetailInfiniteFragment extends VideoDetailVideoFragment2 {

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (mFeedMoreRecyclerHelper != null)
            mFeedMoreRecyclerHelper.setLoadMorePositionNoLimit(3L);
    }

    @Override
    public void loadMore() {
        LogUtil.v("DetailFeed", "VideoDetailInfiniteFragment", "loadMore() called");
        // Uses the same call initData makes for the first page of recommendations, so paging
        // follows the news loader instead of short videos.
        if (mPresenter != null) {
            mPresenter.loadMoreNews(mModel, mPath, isPathAssistant());
        }
    }

    @Override
    public void onFeedLoadFailed(String msg) {
        mFeedMoreRecyclerHelper.setLoadMoreFinished(false);
    }

    @Override
    public void onFeedLoaded(List<BaseViewObject> data) {
        super.onFeedLoaded(data);
        // Runs after the parent has appended the items, so re-enabling here overrides the parent's
        // isEnableMiniVideo setting.
        if (data == null || data.isEmpty()) {
            mFeedMoreRecyclerHelper.setNoMoreData(true);
        } else {
            mFeedMoreRecyclerHelper.setLoadMoreFinished(true);
            mFeedMoreRecyclerHelper.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onContextPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onContextResume();
        }
    }
}
