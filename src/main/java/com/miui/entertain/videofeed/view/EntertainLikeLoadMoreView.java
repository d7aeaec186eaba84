/*
 * Footer view for a paged list that turns the inherited mLoadingStatus into the visibility of a
 * loading indicator and a failure row. The helper base calls onLoadingStatusChanged, which
 * rebuilds the view from the status and the show-no-more-data flag; setIsShowNoMoreData reapplies
 * the same logic.
 */
package com.miui.entertain.videofeed.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.newhome.view.recyclerview.FeedMoreRecyclerHelper;
import com.qxr.feed.R;

public class EntertainLikeLoadMoreView extends FeedMoreRecyclerHelper.AbsLoadMoreView {
    // entertain 刷新更多中的root
    public View root;
    // entertain 刷新更多中的loading
    public View loading;
    /**
     * When false, the failure row stays hidden in the no-more-data state.
     */
    public boolean mIsShowNoMoreData = true;
    private ImageButton mLoadFailedBtn;
    private TextView mTvProgress;
    private ProgressBar mProgressBar;
    private LinearLayout mLoadFailureLL;

    public EntertainLikeLoadMoreView(ViewGroup parent) {
        // Inflated without a parent, and GONE until the first status update makes it visible or
        // invisible.
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.entertain_like_load_more_layout, null);
        loading = root.findViewById(R.id.loading);
        mLoadFailureLL = root.findViewById(R.id.ll_load_failed);
        mLoadFailedBtn = root.findViewById(R.id.iv_load_failed);
        root.setVisibility(View.GONE);

        mProgressBar = root.findViewById(R.id.bar_progress);
        mTvProgress = root.findViewById(R.id.tv_progress);
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void onLoadingStatusChanged() {
        updateView();
    }

    // loading status: 0 idle, 1 loading, 2 failed, 3 no more data
    private void updateView() {
        // The idle state uses INVISIBLE rather than GONE, so the footer keeps its space; a status
        // outside 0 to 3 leaves the children as they were.
        root.setVisibility(mLoadingStatus == 0 ? View.INVISIBLE : View.VISIBLE);
        if (mLoadingStatus == 1) {
            // 加载中显示
            loading.setVisibility(View.VISIBLE);
            mLoadFailureLL.setVisibility(View.GONE);
        } else if (mLoadingStatus == 2) {
            // 加载失败显示
            loading.setVisibility(View.GONE);
            mLoadFailureLL.setVisibility(View.VISIBLE);
        } else if (mLoadingStatus == 3) {
            loading.setVisibility(View.GONE);
            // The no-more-data state reuses the failure row and shows it only if mIsShowNoMoreData
            // is true.
            mLoadFailureLL.setVisibility(mIsShowNoMoreData ? View.VISIBLE : View.GONE);
        }
        // Disabled only in the no-more-data state, so the footer stays enabled after a failure.
        root.setEnabled(mLoadingStatus != 3);
    }

    /**
     * Only switches to dark colors; passing false restores nothing.
     */
    public void setDarkMode(boolean dark) {
        if (dark) {
            mTvProgress.setTextColor(mTvProgress.getContext().getColor(R.color.white40_no_dark));
            mProgressBar.setIndeterminateDrawable(mProgressBar.getResources().getDrawable(R.drawable.ic_load_more_anim_dark, null));
        }
    }

    public void setIsShowNoMoreData(boolean isShowNoMoreData) {
        mIsShowNoMoreData = isShowNoMoreData;
        updateView();
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }
}
