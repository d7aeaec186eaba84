/*
 * Contract for a header driven by a PullToRefreshLayout: each callback receives the layout, pull
 * and release also get a pull-distance fraction, and the header supplies its view, full height and
 * the height at which release becomes possible.
 */
package com.miui.newhome.view.pulltorefresh;

import android.view.View;

public interface IPullToRefreshHeader {
    void onBegin(PullToRefreshLayout pullToRefreshLayout);

    void onPull(PullToRefreshLayout pullToRefreshLayout, float pullDistancePercent);

    void onRelease(PullToRefreshLayout pullToRefreshLayout, float pullDistancePercent);

    void onCanRelease(PullToRefreshLayout pullToRefreshLayout, boolean success);

    void onRefreshing(PullToRefreshLayout pullToRefreshLayout);

    void onComlete(PullToRefreshLayout pullToRefreshLayout);

    View getView();

    int getCanReleaseHeight();

    int getHeight();
}
