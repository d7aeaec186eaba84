package com.miui.newhome.view.pulltorefresh2;

import android.view.View;

/**
 * Same callbacks as IPullToLoadHeader, bound to PullToRefreshLayout. getCanReleaseHeight is the
 * pull height at which a release counts as a full, one hundred percent release.
 */
public interface IPullToRefreshHeader {
    /**
     * 开始下拉
     *
     * @param refreshLayout
     */
    void onBegin(PullToRefreshLayout refreshLayout);

    /**
     * 仍在下拉
     *
     * @param refreshLayout
     */
    void onPull(PullToRefreshLayout refreshLayout, float percent);

    /**
     * 释放后开始刷新
     *
     * @param refreshLayout
     */
    void onRefreshing(PullToRefreshLayout refreshLayout);

    /**
     * 释放后位置高度变化
     *
     * @param refreshLayout
     */
    void onRelease(PullToRefreshLayout refreshLayout, float progress);

    /**
     * 释放是否生效
     *
     * @param refreshLayout
     * @param canReleaseRefresh true 会刷新,false 则不生效
     */
    void onCanRelease(PullToRefreshLayout refreshLayout, boolean canReleaseRefresh);

    /**
     * 数据加载完成
     *
     * @param refreshLayout
     */
    void onComlete(PullToRefreshLayout refreshLayout);
    /**
     * 刷新的高度
     * @return Head
     */
    int getHeight();

    /**
     * 获取按百分百释放的高度
     * @return 按百分百释放的高度
     */
    int getCanReleaseHeight();

    /**
     * 返回真正内容的view，用来底部接口匹配虚拟底部
     */
    View getView();

}
