/*
 * A plain state holder for the navigator. It notifies no one, so callers must act on changes
 * themselves.
 */
package com.miui.newhome.view.indicator;

/**
 * CommonNavigator的状态：标题数、选中位置、滑动状态
 */
public class NavigatorHelper {
    private int mTotalCount;
    private int mCurrentIndex;
    /**
     * Starts idle, so the first layout applies the stored selection.
     */
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        // Shrinking the count clamps the index. An index of 5 with a count of 3 becomes 2, and a
        // count of 0 gives 0.
        if (mCurrentIndex >= totalCount) {
            mCurrentIndex = Math.max(0, totalCount - 1);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // Unlike setTotalCount, this does not clamp.
        mCurrentIndex = currentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }
}
