/*
 * Handles the result of a feed fetch by reading and writing fields of EntertainVideoFeedFragment
 * directly. onComplete first cancels the pending hideRefreshLayout runnable on the swipe layout. A
 * pull refresh that did not time out stops the spinner and tracks a swipe-down refresh event. A
 * timed-out fetch stops the spinner after one second, scrolls to the top and clears the timeout
 * flag. mIsPullRefresh is reset in both cases.
 */
package com.miui.entertain.videofeed.ui.fragment;

import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.view.OnFetchCompleteListener;
import com.miui.newhome.util.NetworkUtil;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

class FeedFetchCompleteListener implements OnFetchCompleteListener {
    final EntertainVideoFeedFragment fragment;
    final Runnable hideRefreshLayout;

    FeedFetchCompleteListener(EntertainVideoFeedFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        hideRefreshLayout = runnable;
    }

    @Override
    public void onComplete() {
        this.fragment.mSwipeRefreshLayout.removeCallbacks(hideRefreshLayout);
        if (!this.fragment.isFeedOverTime && this.fragment.mIsPullRefresh) {
            this.fragment.mSwipeRefreshLayout.setRefreshing(false);
            Map<String, Object> properties = new HashMap<>();
            properties.put("refresh_type", "swipe_down");
            properties.put("page", "homepage");
            EntertainVideoFeedOneTrackUtils.trackRefresh(properties);
        } else if (this.fragment.isFeedOverTime) {
            // The spinner stops 1000 ms later rather than at once, and the list scrolls to the
            // top.
            this.fragment.mSwipeRefreshLayout.postDelayed(() -> this.fragment.mSwipeRefreshLayout.setRefreshing(false), 1000);
            this.fragment.scrollToPositionTop();
            this.fragment.isFeedOverTime = false;
        }
        this.fragment.mIsPullRefresh = false;
    }

    @Override
    public void onFailure() {
        // The saved network status chooses the toast: the network error text when disconnected,
        // and the check-network text otherwise.
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            this.fragment.showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
        } else {
            this.fragment.showToast(R.string.please_check_net, null, EntertainToast.ToastType.NET);
        }
    }
}
