/*
 * Adds loading at the top of the list to the bottom load-more helper. A second scroll listener
 * posts checkPullDownLoadMore to the main thread, which asks the IPullDownLoadMoreInterface for
 * earlier items once the first visible index falls below a threshold. Separate flags for enabled,
 * error, no more data and loading gate that check, and setPullDownLoadMoreFinished or
 * setNoPullDownMoreData close a load. The pull-down view goes in as the adapter's header and works
 * as a tap-to-load button. Both scroll listeners react to every scroll, so the top and bottom
 * checks run independently.
 */
package com.miui.newhome.view.recyclerview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

public class FeedPullDownMoreRecyclerHelper extends FeedMoreRecyclerHelper {

    private AbsPullDownLoadMoreView mPullDownLoadMoreView;
    private IPullDownLoadMoreInterface mPullDownLoadMoreInterface;
    private boolean mIsEnablePullDownLoadMore = false;     // 是否开启下啦加载更多
    private boolean mIsPullDownLoadMoreError = false;      // 下啦加载更多是否出错
    private boolean mIsNoPullDownMoreData = false;         // 是否没有更多下啦数据
    private boolean mIsPullDownMoreLoading = false;        // 加载上一页中
    /**
     * Compared with the first visible index; setPullDownLoadMorePosition can only raise it.
     */
    private long mCallPullDownLoadMorePosition = 2L;       // 下啦加载更多数据位置

    public FeedPullDownMoreRecyclerHelper(RecyclerView recyclerView) {
        this(recyclerView, new LoadMoreView(recyclerView), new CommonRecyclerViewAdapter(recyclerView), new PullDownLoadMoreView(recyclerView));
    }
    
    public FeedPullDownMoreRecyclerHelper(RecyclerView recyclerView, AbsLoadMoreView loadMoreView,
                                          CommonRecyclerViewAdapter adapter, AbsPullDownLoadMoreView pullDownLoadMoreView) {
        // The super constructor's setAdapter call dispatches to the no-op override below, so after
        // this line mAdapter is still unset and no footer is wired.
        super(recyclerView, loadMoreView, adapter);
        mPullDownLoadMoreView = pullDownLoadMoreView;
        mRecyclerView.addOnScrollListener(new PullDownLoadMoreScrollListener());

        // A null view falls back to EmptyPullDownLoadMoreView, which has no view, so no header is
        // added.
        if (pullDownLoadMoreView == null) {
            mPullDownLoadMoreView = new EmptyPullDownLoadMoreView();
        } else {
            mPullDownLoadMoreView = pullDownLoadMoreView;
        }

        // Must run after the pull-down view is chosen, because it reads that view to install the
        // header; it also sets mAdapter and the footer through the base setAdapter.
        setPullDownAdapter(adapter);
    }

    @Override
    public CommonRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public AbsPullDownLoadMoreView getPullDownLoadMoreView() {
        return mPullDownLoadMoreView;
    }

    public boolean isEnablePullDownLoadMore() {
        return mIsEnablePullDownLoadMore;
    }

    /**
     * Callers swapping adapters must use setPullDownAdapter, which wires both header and footer.
     */
    @Override
    public void setAdapter(CommonRecyclerViewAdapter adapter) {
        // Disable this
    }

    /**
     * Top-side counterpart of reset; leaves the enabled flag and threshold unchanged.
     */
    public void resetPullDown() {
        mIsNoPullDownMoreData = false;
        mIsPullDownLoadMoreError = false;
        mIsPullDownMoreLoading = false;
        mPullDownLoadMoreView.setLoadingStatus(AbsPullDownLoadMoreView.LOADING_STATUS_IDEL);
    }

    public void setPullDownAdapter(CommonRecyclerViewAdapter adapter) {
        if (adapter == null)
            return;

        // The adapter and its footer are wired as in the base class, whose setAdapter this class
        // otherwise disables.
        super.setAdapter(adapter);
        View loadMoreUp = mPullDownLoadMoreView.getView();
        if (loadMoreUp != null) {
            // Taps go through callPullDownLoadMore, which ignores them while a load runs but,
            // unlike the scroll check, does not block them after an error, so a tap retries.
            loadMoreUp.setOnClickListener(v -> callPullDownLoadMore());
            mAdapter.setHeaderView(loadMoreUp);
        }
    }

    public void setIsShowPullDownNoMoreData(boolean isShowNoMoreData) {
        if (mPullDownLoadMoreView instanceof PullDownLoadMoreView) {
            ((PullDownLoadMoreView) mPullDownLoadMoreView).setIsShowNoMoreData(isShowNoMoreData);
        }
    }

    /**
     * Clearing error and loading ends any pending top load, so with false the scroll check can
     * fire again.
     */
    public void setNoPullDownMoreData(boolean noMoreData) {
        mIsNoPullDownMoreData = noMoreData;
        mIsPullDownLoadMoreError = false;
        mIsPullDownMoreLoading = false;

        if (noMoreData) {
            mPullDownLoadMoreView.setLoadingStatus(AbsPullDownLoadMoreView.LOADING_STATUS_NO_MORE_DATA);
        } else {
            mPullDownLoadMoreView.setLoadingStatus(AbsPullDownLoadMoreView.LOADING_STATUS_IDEL);
        }
    }

    /**
     * 开启或者息下拉加载更多
     */
    public void setPullDownLoadMoreEnable(boolean enableLoadMore) {
        mIsEnablePullDownLoadMore = enableLoadMore;
    }

    /**
     * On failure, scrolling stops starting top loads until a later success, setNoPullDownMoreData
     * or resetPullDown; a header tap can still retry.
     */
    public void setPullDownLoadMoreFinished(boolean success) {
        mIsPullDownLoadMoreError = !success;
        mIsPullDownMoreLoading = false;

        if (mIsPullDownLoadMoreError) {
            // 下拉加载失败
            mPullDownLoadMoreView.setLoadingStatus(PullDownLoadMoreView.LOADING_STATUS_ERROR);
        } else {
            mPullDownLoadMoreView.setLoadingStatus(PullDownLoadMoreView.LOADING_STATUS_IDEL);
        }
    }

    public void setPullDownLoadMoreInterface(IPullDownLoadMoreInterface loadMoreInterface) {
        mPullDownLoadMoreInterface = loadMoreInterface;
    }

    /**
     * Only raises the threshold: with the default 2, a value of 1 is ignored and 4 takes effect.
     */
    public void setPullDownLoadMorePosition(long position) {
        if (position > mCallPullDownLoadMorePosition)
            mCallPullDownLoadMorePosition = position;
    }

    public void setPullDownVisible(boolean isVisible) {
        if (isVisible) {
            mAdapter.setHeaderView(mPullDownLoadMoreView.getView());
            setPullDownLoadMoreEnable(true);
        } else {
            mAdapter.removeHeaderView();
            setPullDownLoadMoreEnable(false);
        }
    }

    /**
     * 加载更多数据
     */
    public void callPullDownLoadMore() {
        // This guard makes repeated taps or checks during a pending load do nothing.
        if (mIsPullDownMoreLoading) {
            return;
        }
        mIsPullDownMoreLoading = true;
        // The spinner and loading flag are set even when no interface is registered.
        mPullDownLoadMoreView.setLoadingStatus(PullDownLoadMoreView.LOADING_STATUS_LOADING);

        if (mPullDownLoadMoreInterface != null) {
            mPullDownLoadMoreInterface.pullDownloadMore();
        }
    }

    public interface IPullDownLoadMoreInterface {
        void pullDownloadMore();
    }

    private class PullDownLoadMoreScrollListener extends RecyclerView.OnScrollListener {

        /**
         * This timestamp is separate from the base helper's, so top and bottom loads throttle
         * their own checks only.
         */
        private long mLastCallLoadMoreTime = 0L;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ThreadDispatcher.getInstance().postToMainThread(() -> checkPullDownLoadMore());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // For 50 ms after a top load starts, scroll events skip the check; idle-state checks
            // still run.
            if (System.currentTimeMillis() - mLastCallLoadMoreTime > 50) {
                ThreadDispatcher.getInstance().postToMainThread(() -> checkPullDownLoadMore());
            }
        }

        /**
         * 检查是否需要加载下一页数据
         */
        private void checkPullDownLoadMore() {
            // Disabled by default; setPullDownLoadMoreEnable(true) or setPullDownVisible(true)
            // turns it on.
            if (!mIsEnablePullDownLoadMore || mAdapter == null || mPullDownLoadMoreInterface == null) {
                return;
            }

            if (mIsNoPullDownMoreData || mIsPullDownLoadMoreError || mIsPullDownMoreLoading) {
                return;
            }

            int firstPos = mAdapter.getFirstVisibleItemIndex();
            // For example, with the default threshold 2, first visible index 1 starts a top load
            // while index 2 does not.
            if (firstPos < mCallPullDownLoadMorePosition) {
                callPullDownLoadMore();
                mLastCallLoadMoreTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Same status codes and contract as AbsLoadMoreView, kept as a separate type for the header.
     */
    public static abstract class AbsPullDownLoadMoreView {

        public final static int LOADING_STATUS_IDEL = 0;        // 没有加载，不再显示加载视图
        public final static int LOADING_STATUS_LOADING = 1;     // 正在加载
        public final static int LOADING_STATUS_ERROR = 2;       // 加载异常
        public final static int LOADING_STATUS_NO_MORE_DATA = 3;// 加载完成，没有更多数据

        protected int mLoadingStatus;

        public abstract View getView();

        public void setLoadingStatus(int loadingStatus) {
            mLoadingStatus = loadingStatus;
            onLoadingStatusChanged();
        }

        public abstract void onLoadingStatusChanged();
    }

    /**
     * Placeholder with no view that ignores status changes.
     */
    private static class EmptyPullDownLoadMoreView extends AbsPullDownLoadMoreView {

        @Override
        public View getView() {
            return null;
        }

        @Override
        public void onLoadingStatusChanged() {

        }
    }

    public static class PullDownLoadMoreView extends AbsPullDownLoadMoreView {

        public View root;
        public TextView errorTextView;
        public View loading;
        private String mNoMoreDataMsg;
        public boolean mIsShowNoMoreData = true;

        public PullDownLoadMoreView(ViewGroup root) {
            // Uses the same layout as the footer but has no progress bar or dark mode handling.
            this.root = LayoutInflater.from(root.getContext()).inflate(R.layout.item_view_bottom_newhome, null);
            loading = this.root.findViewById(R.id.loading);
            errorTextView = this.root.findViewById(R.id.tv_load_failed);
            this.root.setVisibility(View.GONE);
        }

        private void updateView() {
            // Idle makes the header INVISIBLE, so it keeps its space at the top of the list.
            root.setVisibility(mLoadingStatus == LOADING_STATUS_IDEL ? View.INVISIBLE : View.VISIBLE);

            if (mLoadingStatus == LOADING_STATUS_LOADING) {
                loading.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
            } else if (mLoadingStatus == LOADING_STATUS_ERROR) {
                loading.setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(R.string.load_more_failed_try_again);
            } else if (mLoadingStatus == LOADING_STATUS_NO_MORE_DATA) {
                loading.setVisibility(View.GONE);
                errorTextView.setVisibility(mIsShowNoMoreData ? View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(mNoMoreDataMsg)) {
                    errorTextView.setText(R.string.no_more_data);
                } else {
                    errorTextView.setText(mNoMoreDataMsg);
                }
            }

            // In the no-more-data state the disabled header no longer fires its tap-to-load click.
            root.setEnabled(mLoadingStatus != LOADING_STATUS_NO_MORE_DATA);
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        public void onLoadingStatusChanged() {
            updateView();
        }

        public void setIsShowNoMoreData(boolean isShowNoMoreData) {
            mIsShowNoMoreData = isShowNoMoreData;
            updateView();
        }

        public void setNoMoreDataMsg(String msg) {
            // Shown on the next updateView, not immediately.
            mNoMoreDataMsg = msg;
        }

        public void setVisibility(int visibility) {
            root.setVisibility(visibility);
        }
    }
}
