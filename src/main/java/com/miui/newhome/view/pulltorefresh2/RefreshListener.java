/*
 * Callback invoked when a released pull-down past the threshold starts a refresh.
 */
package com.miui.newhome.view.pulltorefresh2;

public interface RefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);
}
