package com.miui.newhome.view.pulltorefresh2;

/**
 * refreshIcon reports pull-up progress; onLoadMore asks the owner to start loading.
 */
public interface LoadMoreListener {
    /**
     * 上拉加载回调函数
     *
     * @param refreshLayout
     */
    void onLoadMore(PullToRefreshLayout refreshLayout);

    /**
     * 上拉过程中进度
     *
     * @param progress
     */
    void refreshIcon(float progress);
}
