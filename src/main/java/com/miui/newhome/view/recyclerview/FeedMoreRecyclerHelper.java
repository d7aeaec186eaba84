/*
 * Drives infinite scrolling at the bottom of a RecyclerView. A scroll listener posts checkLoadMore
 * to the main thread when scrolling stops or moves, and checkLoadMore asks the ILoadMoreInterface
 * for the next page once few enough items remain past the last visible one. Flags for enabled,
 * error, no more data and loading gate that check, and the caller closes each load with
 * setLoadMoreFinished or setNoMoreData, which clear the loading flag so later scrolls can trigger
 * again. Each state change is pushed to an AbsLoadMoreView, whose view sits as the adapter's
 * footer and also works as a tap-to-load button.
 */
package com.miui.newhome.view.recyclerview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.BaseFeedFragment;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

public class FeedMoreRecyclerHelper {

    private static final String TAG = "FeedMoreRecyclerHelper";

    protected RecyclerView mRecyclerView;
    protected CommonRecyclerViewAdapter mAdapter;
    protected AbsLoadMoreView mLoadMoreView;
    private ILoadMoreInterface mLoadMoreInterface;
    private boolean mIsEnableLoadMore = false;     // 是否开启上拉加载更多更多
    private boolean mIsLoadMoreError = false;      // 上拉加载更多是否出错
    private boolean mIsNoMoreData = false;         // 是否没有更多数据
    private boolean mIsMoreLoading = false;        // 加载下一页中
    /**
     * Threshold compared with itemCount minus the last visible index in checkLoadMore;
     * setLoadMorePosition can only raise it, setLoadMorePositionNoLimit can set any value.
     */
    private long mCallLoadMorePosition = 5L;       // 上拉加载更多数据位置
    /**
     * Set only when checkLoadMore starts a load, not on taps; onScrolled uses it to skip checks
     * for 50 ms after an automatic load.
     */
    private long mLastCallLoadMoreTime = 0L;

    public FeedMoreRecyclerHelper(RecyclerView recyclerView) {
        this(recyclerView, new LoadMoreView(recyclerView));
    }

    public FeedMoreRecyclerHelper(RecyclerView recyclerView, AbsLoadMoreView loadMoreView) {
        this(recyclerView, loadMoreView, new CommonRecyclerViewAdapter(recyclerView));
    }

    public FeedMoreRecyclerHelper(RecyclerView recyclerView, CommonRecyclerViewAdapter adapter) {
        this(recyclerView, new LoadMoreView(recyclerView), adapter);
    }

    public FeedMoreRecyclerHelper(RecyclerView recyclerView, AbsLoadMoreView loadMoreView,
                                  CommonRecyclerViewAdapter adapter) {
        mRecyclerView = recyclerView;
        // The listener is attached at once but does no work yet, because mIsEnableLoadMore starts
        // false and checkLoadMore returns early until setLoadMoreEnable(true) or setVisible(true).
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener());

        // A null view is replaced by EmptyLoadMoreView so later setLoadingStatus calls need no
        // null check; its getView returns null, so no footer is added.
        if (loadMoreView == null) {
            mLoadMoreView = new EmptyLoadMoreView();
        } else {
            mLoadMoreView = loadMoreView;
        }

        setAdapter(adapter);
    }

    public CommonRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    public AbsLoadMoreView getLoadMoreView() {
        return mLoadMoreView;
    }

    public boolean isEnableLoadMore() {
        return mIsEnableLoadMore;
    }

    /**
     * Clears the same flags as setNoMoreData(false) but leaves the enabled flag and the threshold
     * alone, so a refreshed list can page again from scratch.
     */
    public void reset() {
        mIsNoMoreData = false;
        mIsLoadMoreError = false;
        mIsMoreLoading = false;
        mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_IDEL);
    }

    public void setAdapter(CommonRecyclerViewAdapter adapter) {
        // A null adapter is ignored and the previous one kept; if the constructor got null,
        // mAdapter stays null and checkLoadMore returns early.
        if (adapter == null)
            return;

        mAdapter = adapter;

        View loadMore = mLoadMoreView.getView();
        if (loadMore != null) {
            // A tap calls callLoadMore directly unless a load is running, skipping the other guards
            // in checkLoadMore, so tapping after an error retries. The error flag stays set until
            // the load is finished.
            loadMore.setOnClickListener(v -> {
                if (!mIsMoreLoading) {
                    callLoadMore();
                }
            });
            mAdapter.setFooterView(loadMore);
        }
    }

    /**
     * Only LoadMoreView supports this setting; any other AbsLoadMoreView silently ignores the
     * call, as in setIsShowNoMoreData below.
     */
    public void setDarkMode(boolean isDarkMode) {
        if (mLoadMoreView instanceof LoadMoreView) {
            ((LoadMoreView) mLoadMoreView).setDarkMode(isDarkMode);
        }
    }

    public void setIsShowNoMoreData(boolean isShowNoMoreData) {
        if (mLoadMoreView instanceof LoadMoreView) {
            ((LoadMoreView) mLoadMoreView).setIsShowNoMoreData(isShowNoMoreData);
        }
    }

    /**
     * 开启或者息上拉加载更多
     */
    public void setLoadMoreEnable(boolean enableLoadMore) {
        mIsEnableLoadMore = enableLoadMore;
    }

    /**
     * 加载或者刷新数据完成
     * 如果没有更多数据需要调用 {@link #setNoMoreData(boolean)}，而不是本方法
     */
    public void setLoadMoreFinished(boolean success) {
        setLoadMoreFinished(success, false);
    }

    public void setLoadMoreInterface(ILoadMoreInterface loadMoreInterface) {
        mLoadMoreInterface = loadMoreInterface;
    }

    /**
     * Only raises the threshold: with the default 5, setLoadMorePosition(3) changes nothing while
     * 8 takes effect.
     */
    public void setLoadMorePosition(long position) {
        if (position > mCallLoadMorePosition)
            mCallLoadMorePosition = position;
    }

    public void setLoadMorePositionNoLimit(long position) {
        // The +1 offsets the strict less-than in checkLoadMore: position 3 gives a threshold of 4,
        // so with 20 items a load starts once the last visible index reaches 17.
        mCallLoadMorePosition = position + 1;
    }

    /**
     * Clearing error and loading here ends any pending load, so calling this instead of
     * setLoadMoreFinished still lets checkLoadMore run again when noMoreData is false.
     */
    public void setNoMoreData(boolean noMoreData) {
        mIsNoMoreData = noMoreData;
        mIsLoadMoreError = false;
        mIsMoreLoading = false;

        if (noMoreData) {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_NO_MORE_DATA);
        } else {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_IDEL);
        }
    }

    /**
     * Adds or removes the footer and turns auto-loading on or off together, so a hidden footer
     * never triggers loads on scroll.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            mAdapter.setFooterView(mLoadMoreView.getView());
            setLoadMoreEnable(true);
        } else {
            mAdapter.removeFooterView();
            setLoadMoreEnable(false);
        }
    }

    /**
     * 加载更多数据
     */
    public void callLoadMore() {
        LogUtil.v(TAG, "callLoadMore() called");

        // Set before loadMore is called so any checkLoadMore that runs while the request is
        // pending returns early; only setLoadMoreFinished, setNoMoreData or reset clear it.
        mIsMoreLoading = true;
        if (mLoadMoreInterface != null) {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_LOADING);
            mLoadMoreInterface.loadMore();
        } else {
            LogUtil.w(TAG, "null mLoadMoreInterface");
        }
    }

    /**
     * With isLoading true the view keeps showing the spinner while the flags already mark the load
     * as finished, so a later scroll can start another load.
     */
    public void setLoadMoreFinished(boolean success, boolean isLoading) {
        mIsLoadMoreError = !success;
        mIsMoreLoading = false;

        if (isLoading) {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_LOADING);
        } else if (mIsLoadMoreError) {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_ERROR);
        } else {
            mLoadMoreView.setLoadingStatus(AbsLoadMoreView.LOADING_STATUS_IDEL);
        }
    }

    /**
     * 检查是否需要加载更多数据
     */
    public void checkLoadMore() {
        if (!mIsEnableLoadMore || mAdapter == null || mLoadMoreInterface == null) {
            return;
        }

        // A feed fragment that is not showing never loads more, even if its list scrolls.
        if (mLoadMoreInterface instanceof BaseFeedFragment && !((BaseFeedFragment) mLoadMoreInterface).isShowing()) {
            return;
        }

        // After an error, scrolling no longer loads; only a footer tap, a successful
        // setLoadMoreFinished, setNoMoreData or reset lets it resume.
        if (mIsNoMoreData || mIsLoadMoreError || mIsMoreLoading) {
            return;
        }

        int itemCount = mAdapter.getList().size();
        int lastPos = mAdapter.getLastVisibleItemIndex();

        if (AppUtil.isMainProcess()) {
            LogUtil.v("DetailFeed", TAG,
                    "checkLoadMore: item count = " + itemCount + ", last visible pos = " + lastPos);
        }

        // For example with 20 items and last visible index 16, 20 - 16 = 4 is below the default 5,
        // so the next page is requested; at index 15 the gap is 5 and nothing happens.
        if (itemCount - lastPos < mCallLoadMorePosition) {
            callLoadMore();
            // Stamped after the call so onScrolled holds off further checks for the next 50 ms.
            mLastCallLoadMoreTime = System.currentTimeMillis();
        }
    }

    public interface ILoadMoreInterface {
        void loadMore();
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Checking when scrolling settles catches a fling that ended near the bottom
                // between onScrolled checks.
                ThreadDispatcher.getInstance().postToMainThread(() -> checkLoadMore());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Checks are posted rather than run inline, so they execute after the current scroll
            // callback.
            if (System.currentTimeMillis() - mLastCallLoadMoreTime > 50) {
                ThreadDispatcher.getInstance().postToMainThread(() -> checkLoadMore());
            }
        }
    }

    /**
     * Maps the helper's loading state onto a view; subclasses supply the view and redraw in
     * onLoadingStatusChanged.
     */
    public static abstract class AbsLoadMoreView {

        public final static int LOADING_STATUS_IDEL = 0;        // 没有加载，不再显示加载视图
        public final static int LOADING_STATUS_LOADING = 1;     // 正在加载
        public final static int LOADING_STATUS_ERROR = 2;       // 加载异常
        public final static int LOADING_STATUS_NO_MORE_DATA = 3;// 加载完成，没有更多数据

        /**
         * Starts at 0, which is LOADING_STATUS_IDEL.
         */
        protected int mLoadingStatus;

        public abstract View getView();

        /**
         * The field is stored first so onLoadingStatusChanged reads the new status.
         */
        public void setLoadingStatus(int loadingStatus) {
            mLoadingStatus = loadingStatus;
            onLoadingStatusChanged();
        }

        public abstract void onLoadingStatusChanged();
    }

    /**
     * Placeholder used when no load-more view is given: it has no view and ignores status changes.
     */
    protected static class EmptyLoadMoreView extends AbsLoadMoreView {

        @Override
        public View getView() {
            return null;
        }

        @Override
        public void onLoadingStatusChanged() {
        }
    }

    public static class LoadMoreView extends AbsLoadMoreView {

        public View root;
        public TextView errorTextView;
        public View loading;

        protected ProgressBar mProgressBar;
        protected TextView mTvProgress;
        private String mNoMoreDataMsg;
        public boolean mIsShowNoMoreData = true;

        private OnLoadingStatusChanged onLoadingStatusChanged;

        public LoadMoreView(ViewGroup root) {
            // Inflated without a parent, and hidden as GONE until the first status change makes it
            // INVISIBLE or VISIBLE.
            this.root = LayoutInflater.from(root.getContext()).inflate(R.layout.item_view_bottom_newhome, null);
            loading = this.root.findViewById(R.id.loading);
            errorTextView = this.root.findViewById(R.id.tv_load_failed);
            this.root.setVisibility(View.GONE);

            mProgressBar = (ProgressBar) this.root.findViewById(R.id.bar_progress);
            mTvProgress = (TextView) this.root.findViewById(R.id.tv_progress);
        }

        private void updateView() {
            // In the idle state the root becomes INVISIBLE, which keeps its space in the list, and
            // its children keep whatever visibility they last had.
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
                errorTextView.setVisibility(mIsShowNoMoreData ?View.VISIBLE : View.GONE);
                if (TextUtils.isEmpty(mNoMoreDataMsg)) {
                    errorTextView.setText(R.string.no_more_data);
                } else {
                    errorTextView.setText(mNoMoreDataMsg);
                }
            }

            // Disabling the root in the no-more-data state stops the footer's tap-to-load click
            // from firing.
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

        /**
         * 文字跟进度条变暗
         */
        public void setDarkMode(boolean isDarkMode) {
            // Passing false leaves the current colors and drawable unchanged.
            if(isDarkMode) {
                errorTextView.setTextColor(errorTextView.getContext().getColor(R.color.white40_no_dark));
                mTvProgress.setTextColor(mTvProgress.getContext().getColor(R.color.white40_no_dark));
                mProgressBar.setIndeterminateDrawable(mProgressBar.getResources().getDrawable(R.drawable.ic_load_more_anim_dark, null));
            }
        }

        public void setIsShowNoMoreData(boolean isShowNoMoreData) {
            mIsShowNoMoreData = isShowNoMoreData;
            updateView();
        }

        @Override
        public void setLoadingStatus(final int loadingStatus) {
            // The listener is told only after the base class has redrawn the view.
            super.setLoadingStatus(loadingStatus);
            if (onLoadingStatusChanged != null) {
                onLoadingStatusChanged.changeStatus(loadingStatus);
            }
        }

        public void setNoMoreDataMsg(String msg) {
            // Takes effect on the next updateView, that is, the next status change or
            // setIsShowNoMoreData call.
            mNoMoreDataMsg = msg;
        }

        public void setOnLoadingStatusChanged(OnLoadingStatusChanged onLoadingStatusChanged) {
            this.onLoadingStatusChanged = onLoadingStatusChanged;
        }

        public void setVisibility(int visibility) {
            // Any later status change resets the root's visibility through updateView.
            root.setVisibility(visibility);
        }

        public interface OnLoadingStatusChanged {
            void changeStatus(int status);
        }
    }
}
