package com.miui.entertain.videofeed.ui.fragment;

import com.miui.entertain.videofeed.ui.EntertainToast;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.view.OnFetchCompleteListener;
import com.miui.newhome.util.NetworkUtil;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Completion callback for a feed fetch. It holds the fragment and the runnable that hides the
 * refresh indicator.
 */
class EntertainVideoFeedFragment$10 implements OnFetchCompleteListener {
    final EntertainVideoFeedFragment this$0;
    final Runnable val$hideRefreshLayout;

    EntertainVideoFeedFragment$10(EntertainVideoFeedFragment fragment, Runnable runnable) {
        this.this$0 = fragment;
        val$hideRefreshLayout = runnable;
    }

    @Override
    public void onComplete() {
        // The fetch has completed, so the pending hide is no longer needed.
        this.this$0.mSwipeRefreshLayout.removeCallbacks(val$hideRefreshLayout);
        // A pull refresh that finished in time stops the spinner at once and reports a swipe-down
        // refresh event.
        if (!this.this$0.isFeedOverTime && this.this$0.mIsPullRefresh) {
            this.this$0.mSwipeRefreshLayout.setRefreshing(false);
            Map<String, Object> properties = new HashMap<>();
            properties.put("refresh_type", "swipe_down");
            properties.put("page", "homepage");
            EntertainVideoFeedOneTrackUtils.trackRefresh(properties);
        } else if (this.this$0.isFeedOverTime) {
            // After an overtime fetch, the spinner stays for one more second, the list scrolls to
            // the top, and the flag is reset.
            this.this$0.mSwipeRefreshLayout.postDelayed(() -> this.this$0.mSwipeRefreshLayout.setRefreshing(false), 1000);
            this.this$0.scrollToPositionTop();
            this.this$0.isFeedOverTime = false;
        }
        // The pull flag is cleared in every completion case.
        this.this$0.mIsPullRefresh = false;
    }

    @Override
    public void onFailure() {
        // The saved network status decides which message is shown: disconnected or connected.
        if (!NetworkUtil.getSavedNetWorkStatus().isConnected()) {
            this.this$0.showToast(R.string.network_error_tips2, null, EntertainToast.ToastType.NET);
        } else {
            this.this$0.showToast(R.string.please_check_net, null, EntertainToast.ToastType.NET);
        }
    }
}
