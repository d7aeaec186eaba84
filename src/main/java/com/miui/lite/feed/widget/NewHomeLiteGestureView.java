/*
 * Stacks its children at the top-left with an exact height, and takes part in nested scrolling
 * both as the parent of a scrolling child and as a child of its own parent. Scroll events from a
 * child are first offered upward through the child helper. Any vertical distance left over is then
 * taken by scrolling this view itself, bounded by 0 below and getScrollRange above. Flings go
 * straight to the parent. The older callback overloads forward to the typed ones with type 0, so
 * touch and non-touch scrolls share one path.
 */
package com.miui.lite.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class NewHomeLiteGestureView extends ViewGroup implements NestedScrollingChild2, NestedScrollingParent3 {
    public static final String TAG = "NewHomeLiteGestureView";

    /**
     * Scratch array the child helper fills with this view's window offset on each dispatch to the
     * parent.
     */
    private final int[] mParentOffsetInWindow = new int[2];

    private NestedScrollingChildHelper mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
    private NestedScrollingParentHelper mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);

    public NewHomeLiteGestureView(Context context) {
        super(context);
    }

    public NewHomeLiteGestureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeLiteGestureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable @Size(2L) int[] offsetInWindow, int type) {
        return this.mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable @Size(2L) int[] offsetInWindow, int type) {
        return this.mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return this.mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                // Every child is placed at (0,0) at its measured size, and l, t, r and b are not
                // used. So children overlap and move only through this view's scroll.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        final int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);

            if (child != null) {
                // The width spec passes through unchanged, but the height is forced EXACTLY to the
                // spec size whatever its mode. With AT_MOST 1920, each child is measured exactly
                // 1920 high.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

        setMeasuredDimension(width, height);
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The fling is offered to this view's own parent and its answer is returned unchanged, so
        // this view never claims a fling itself.
        return this.mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return this.mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        this.onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, 0);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return this.onStartNestedScroll(child, target, axes, 0);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        this.onStopNestedScroll(target, 0);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll(int type) {
        this.mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull @Size(2L) int[] consumed, int type) {
        // parentConsumed is the same array as consumed. After the dispatch below it holds what the
        // parent took, and parentDy is what remains for this view.
        int[] parentConsumed = consumed;

        this.mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, this.mParentOffsetInWindow, type);

        int parentDy = dy - parentConsumed[1];
        int scrollY = getScrollY();
        int scrollRange = getScrollRange();

        // Only positive dy is taken here. Example: dy 30, with 10 taken by the parent, scrollY 0
        // and a range of 50, scrolls by 20 and leaves consumed[1] at 30. With scrollY 40 it clamps
        // to 50 and adds only 10. With the range of 0 returned by getScrollRange and scrollY 0, it
        // adds nothing.
        if (parentDy > 0) {

            if (parentDy + scrollY < scrollRange) {

                scrollBy(0, parentDy);
                consumed[1] += parentDy;

            } else {

                scrollTo(0, scrollRange);
                consumed[1] += scrollRange - scrollY;
            }
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        this.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        this.mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // Starts this view's own nested scroll with the same axes and type so later events can be
        // passed up. It accepts the child's scroll only when the axes include vertical.
        this.startNestedScroll(nestedScrollAxes, type);

        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL)) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Both roles end together: the parent helper drops the child's scroll, and the child
        // helper ends this view's scroll with its own parent.
        this.mNestedScrollingParentHelper.onStopNestedScroll(target, type);
        this.mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    /**
     * Upper bound for this view's own scroll offset in onNestedPreScroll. The method is public and
     * not final, so a subclass can return a larger range.
     */
    public int getScrollRange() {
        return 0;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return this.mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull @Size(2L) int[] consumed) {
        int scrollY = getScrollY();

        // A negative leftover from the child scrolls this view back toward 0 first. With scrollY
        // 50, dyUnconsumed -20 moves it to 30 and leaves nothing. With dyUnconsumed -80 it clamps
        // at 0, takes -50 and passes -30 on to the parent.
        if (dyUnconsumed < 0) {
            if (scrollY + dyUnconsumed > 0) {
                scrollBy(0, dyUnconsumed);
                consumed[1] = dyUnconsumed;
                dyUnconsumed = 0;
                dyConsumed = dyConsumed + consumed[1];
            }else{
                scrollTo(0,0);

                consumed[1] = -scrollY;
                dyUnconsumed = dyUnconsumed + scrollY;
                dyConsumed = dyConsumed + consumed[1];
            }
        }

        this.mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.mParentOffsetInWindow, type);
        // Applies to a non-touch (type 1) scroll when nested scrolling is disabled on this view,
        // distance is still left and this view took none of it. In that case the target's own
        // nested scroll of that type is stopped.
        if (!this.mNestedScrollingChildHelper.isNestedScrollingEnabled() && type == 1 && dyUnconsumed != 0 && (consumed == null || consumed[1] == 0) && target instanceof NestedScrollingChild2) {
            ((NestedScrollingChild2)target).stopNestedScroll(type);
        }
    }
}
