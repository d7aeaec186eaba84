/*
 * Callback the layout invokes when a released pull starts a refresh.
 */
package com.miui.newhome.view.pulltorefresh;

public interface RefreshListener {
    void onRefresh(PullToRefreshLayout refreshLayout);
}
