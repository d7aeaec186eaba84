package com.miui.newhome.view.pulltorefresh2;

import android.view.View;

/**
 * PullToLoadLayout drives onPull and onCanRelease on each drag step, onRefreshing on a qualifying
 * release or autoRefresh, and onComlete once the collapse animation ends. getHeight is the resting
 * open height.
 */
public interface IPullToLoadHeader {
    /**
     * 开始下拉
     *
     * @param refreshLayout
     */
    void onBegin(PullToLoadLayout refreshLayout);

    /**
     * 仍在下拉
     *
     * @param refreshLayout
     */
    void onPull(PullToLoadLayout refreshLayout, float percent);

    /**
     * 释放后开始刷新
     *
     * @param refreshLayout
     */
    void onRefreshing(PullToLoadLayout refreshLayout);

    /**
     * 释放后位置高度变化
     *
     * @param refreshLayout
     */
    void onRelease(PullToLoadLayout refreshLayout, float progress);

    /**
     * 释放是否生效
     *
     * @param refreshLayout
     * @param canReleaseRefresh true 会刷新,false 则不生效
     */
    void onCanRelease(PullToLoadLayout refreshLayout, boolean canReleaseRefresh);

    /**
     * 数据加载完成
     *
     * @param refreshLayout
     */
    void onComlete(PullToLoadLayout refreshLayout);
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
