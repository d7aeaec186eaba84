/*
 * Called by PullToLoadLayout when a released pull triggers refresh.
 */
package com.miui.newhome.view.pulltorefresh2;

public interface PullToLoadListener {

    /**
     * 下拉刷新回调函数.
     *
     * @param refreshLayout
     */
    void onRefresh(PullToLoadLayout refreshLayout);
}
