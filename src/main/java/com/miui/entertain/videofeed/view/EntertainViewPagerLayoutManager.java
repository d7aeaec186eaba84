/*
 * Tracks how far each drag scrolls and reports page selections to the listener. Every scroll delta
 * passes through onScrollBy, which records the first direction, flags a reversal as wavering and
 * locks scrolling once the drag passes one screen height. onScrollStateChanged clears this state
 * when a drag starts. It reports a neighbouring page early while settling if the drag clearly
 * heads there, and otherwise reports the snapped page on idle. mDragged allows only one callback
 * per drag.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.ViewPagerLayoutManager;

public class EntertainViewPagerLayoutManager extends ViewPagerLayoutManager {
    /**
     * Non-zero mDrift values below this size mark the scroll as wavering in isScrollToNewPage.
     */
    private static final int MIN_DRIFT = 3;
    private int mTotalDrift = 0;
    private int mStartDrift = 0;
    private boolean mWaveringScroll = false;
    private int mLastState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean mCanScroll = true;
    private boolean mForceCanScroll = false;
    private boolean mDragged = false;

    public EntertainViewPagerLayoutManager(Context context) {
        super(context);
    }

    public EntertainViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    public EntertainViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Example: deltas +20 then -5 set mStartDrift to 20, set wavering to true and leave
     * mTotalDrift at 15. Once the total passes the screen height in either direction, scrolling is
     * turned off until idle.
     */
    private void onScrollBy(int dif) {
        if (mStartDrift == 0 && dif != 0) {
            mStartDrift = dif;
        }
        if (!mWaveringScroll) {
            mWaveringScroll = (mStartDrift > 0 && dif < 0) || (mStartDrift < 0 && dif > 0);
        }
        mTotalDrift += dif;
        if (mTotalDrift > DisplayUtil.getScreenHeight() || mTotalDrift < -DisplayUtil.getScreenHeight()) {
            setCanScroll(false, 0);
        }
    }

    // mForceCanScroll 为 true 时始终允许滑动，reason 未使用
    private void setCanScroll(boolean canScroll, int reason) {
        mCanScroll = canScroll || mForceCanScroll;
    }

    @Override
    public boolean canScrollVertically() {
        return mCanScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mCanScroll && super.canScrollHorizontally();
    }

    @Override
    protected void init() {
        super.init();
        resetSelectPosition();
        mInterceptRelease = true;
    }

    /**
     * Overwrites mWaveringScroll from mDrift alone, so an mDrift of 1 or 2 in either direction
     * counts as wavering. The result is true only when mStartDrift, mDrift and mTotalDrift share a
     * sign: 15, 40, 300 gives true, while 15, -40, 300 gives false.
     */
    protected boolean isScrollToNewPage() {
        mWaveringScroll = (mDrift > 0 && mDrift < MIN_DRIFT) || (mDrift < 0 && mDrift > -MIN_DRIFT);
        return (mStartDrift > 0 && mDrift > 0 && mTotalDrift > 0) || (mStartDrift < 0 && mDrift < 0 && mTotalDrift < 0);
    }

    /**
     * Holds the page last reported or predicted. Idle compares against it so a page already
     * announced while settling is not announced again.
     */
    private int preSelectedPosition = 0;

    @Override
    public void onScrollStateChanged(int state) {
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onScrolled();
            mOnViewPagerListener.onScrolled(state);
        }
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // A new drag clears all per-gesture state and drops the force flag, so the
                // screen-height lock can act during this drag.
                mTotalDrift = 0;
                mStartDrift = 0;
                mDrift = 0;
                mWaveringScroll = false;
                mForceCanScroll = false;
                mDragged = true;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // Forcing and re-enabling here means the next drag always starts with scrolling
                // allowed.
                mForceCanScroll = true;
                setCanScroll(true, 1);
                // Idle straight after dragging only marks wavering. This also covers an early
                // settling callback, because that path skips recording mLastState.
                if (mLastState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mWaveringScroll = true;
                    return;
                }
                View itemView = mPagerSnapHelper.findSnapView(EntertainViewPagerLayoutManager.this);
                if (itemView == null)
                    return;
                int position = super.getPosition(itemView);
                mSelectedPosition = position;
                if (mWaveringScroll && preSelectedPosition != mSelectedPosition) {
                    if (mOnViewPagerListener != null && mDragged) {
                        mDragged = false;
                        mOnViewPagerListener.onPageSelected(mSelectedPosition, mSelectedPosition == getItemCount() - 1);
                    }
                }
                preSelectedPosition = position;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                // Example: mSelectedPosition 4 and a positive mDrift predict page 5, flagged as
                // last when getItemCount() is 6.
                if ((isScrollToNewPage() && mOnViewPagerListener != null) && !mWaveringScroll && mDragged) {
                    // 首先记录将要选中的索引
                    preSelectedPosition = mDrift > 0 ? mSelectedPosition + 1 : mSelectedPosition - 1;
                    // 在滑动停止前回调新选中的页面，此时不记录 mLastState
                    mDragged = false;
                    mOnViewPagerListener.onPageSelected(preSelectedPosition, preSelectedPosition == getItemCount() - 1);
                    mSelectedPosition = preSelectedPosition;
                    return;
                }
                break;
        }
        mLastState = state;
    }

    public void resetSelectPosition() {
        mSelectedPosition = 0;
        preSelectedPosition = 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        onScrollBy(dx);
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        onScrollBy(dy);
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
