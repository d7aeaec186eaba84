/*
 * A vertical header that can be pushed up by a fixed scroll range, with corners that can be
 * rounded through an outline. The layout stores only the radius and the range. The nested
 * NHBehavior holds the current offset, from 0 when expanded down to minus the range when
 * collapsed. It collapses the header before the list scrolls up and expands it with the list's
 * unused downward scroll. When a touch scroll stops part way, it animates to the nearer end. Each
 * offset change moves the header directly and asks NHCoordinatorLayout to re-anchor its other
 * children below it.
 */
package com.miui.newhome.view.appbarlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

/**
 * NHCoordinatorLayout顶部的头部（搜索栏和频道栏）：列表上滑时最多向上收起appBarScrollRange，
 * 下拉时再展开；顶部两角可按topRadius做圆角
 */
public class AppBarLayout extends LinearLayout {
    private final RoundCornerOutLineProvider mOutlineProvider = new RoundCornerOutLineProvider(this);
    private int mTopRadius;
    private int mScrollRange;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drawing is clipped to the outline, so the provider's radius rounds the visible corners.
        setOutlineProvider(mOutlineProvider);
        setClipToOutline(true);
    }

    public int getTopRadius() {
        return mTopRadius;
    }

    public void setTopRadius(int topRadius) {
        mTopRadius = topRadius;
        mOutlineProvider.setRadius(topRadius);
    }

    /**
     * 可以向上收起的高度
     */
    public void setAppBarScrollRange(int scrollRange) {
        mScrollRange = scrollRange;
        // Requests layout because NHCoordinatorLayout sizes its other children by the header
        // height minus this range.
        requestLayout();
    }

    public int getTotalScrollRange() {
        return mScrollRange;
    }

    /**
     * 收起后可以再向下拉开的高度
     */
    public int getDownNestedScrollRange() {
        // Returns the same value as getTotalScrollRange.
        return mScrollRange;
    }

    /**
     * 跟随列表的嵌套滑动收起或展开AppBarLayout；松手时停在一半以上的一侧
     */
    public static class NHBehavior extends NHCoordinatorLayout.NHBehavior<AppBarLayout> {
        /**
         * Current header offset: 0 when expanded, negative when pushed up. It changes only through
         * setHeaderTopBottomOffset, which clamps it.
         */
        private int mOffset;
        private boolean mStartNestedScroll = true;
        private ValueAnimator mOffsetAnimator;

        public NHBehavior() {
        }

        public NHBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public int getTopAndBottomOffset() {
            return mOffset;
        }

        /**
         * 为false时不再跟随列表收起
         */
        public void setStartNestedScroll(boolean startNestedScroll) {
            mStartNestedScroll = startNestedScroll;
        }

        public boolean isOffsetAnimatorRunning() {
            return mOffsetAnimator != null && mOffsetAnimator.isRunning();
        }

        @Override
        public boolean onStartNestedScroll(NHCoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                           int nestedScrollAxes, int type) {
            // Accepts only vertical scrolls, only while enabled, and only when there is something
            // to collapse.
            boolean started = mStartNestedScroll && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0
                    && child.getTotalScrollRange() > 0;
            if (started && isOffsetAnimatorRunning()) {
                // A new scroll stops a settle animation so the finger takes over from the current
                // offset.
                mOffsetAnimator.cancel();
            }
            return started;
        }

        /**
         * 列表上滑时先收起AppBarLayout
         */
        @Override
        public void onNestedPreScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                      int[] consumed, int type) {
            if (dy > 0) {
                // Only upward content scrolls (dy > 0) collapse the header, and the list gets what
                // remains. With range 100, offset -90 and dy 20, the header moves 10 to -100 and
                // consumed[1] becomes 10.
                consumed[1] = scroll(coordinatorLayout, child, dy, -child.getTotalScrollRange(), 0);
            }
        }

        /**
         * 列表已到顶还在下拉时展开AppBarLayout
         */
        @Override
        public int onNestedScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                                  int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            if (dyUnconsumed < 0) {
                // dy is negative here, so the header moves down and the leftover is returned:
                // offset -30 and dyUnconsumed -50 give consumed -30, leaving -20.
                return dyUnconsumed - scroll(coordinatorLayout, child, dyUnconsumed, -child.getTotalScrollRange(), 0);
            }
            return dyUnconsumed;
        }

        @Override
        public void onStopNestedScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
            int range = child.getTotalScrollRange();
            // Flings and other non-touch scrolls never settle, and neither does a header already
            // at either end.
            if (type != ViewCompat.TYPE_TOUCH || mOffset == 0 || mOffset == -range) {
                return;
            }
            // A header more than half collapsed snaps shut, otherwise it opens: with range 100,
            // -60 goes to -100 and -50 goes to 0.
            int to = mOffset < -range / 2 ? -range : 0;
            mOffsetAnimator = ValueAnimator.ofInt(mOffset, to);
            mOffsetAnimator.addUpdateListener(animation -> setHeaderTopBottomOffset(coordinatorLayout, child,
                    (int) animation.getAnimatedValue(), -range, 0));
            mOffsetAnimator.start();
        }

        /**
         * 按dy移动，结果限制在[minOffset, maxOffset]内
         *
         * @return 实际消耗的距离
         */
        protected int scroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout header, int dy, int minOffset, int maxOffset) {
            // The target offset is the current one minus dy: offset -40 with dy 25 asks for -65.
            return setHeaderTopBottomOffset(coordinatorLayout, header, mOffset - dy, minOffset, maxOffset);
        }

        /**
         * @return 实际消耗的距离，例如从-10移到-30返回20
         */
        protected int setHeaderTopBottomOffset(NHCoordinatorLayout parent, AppBarLayout header, int newOffset,
                                               int minOffset, int maxOffset) {
            // Clamped into [minOffset, maxOffset]; consumed is positive when moving up and
            // negative when moving down.
            int offset = Math.max(minOffset, Math.min(newOffset, maxOffset));
            int consumed = mOffset - offset;
            if (consumed != 0) {
                // Moves the view only by the change; NHCoordinatorLayout.onLayout applies mOffset
                // again after each layout, so the position survives relayout.
                ViewCompat.offsetTopAndBottom(header, offset - mOffset);
                mOffset = offset;
                // Keeps the other children anchored below the header's new bottom.
                parent.onChildViewsChanged(1);
            }
            return consumed;
        }
    }
}
