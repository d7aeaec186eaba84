/*
 * A header behavior that moves the app bar only with downward scroll the nested child could not
 * use itself, and that halts a flinging list once neither the header nor the list can take more.
 * Leftover scroll goes to the header first, bounded between minus the down nested scroll range and
 * zero, and the rest is handed back to the caller. A pre-fling sets a flag that the touch stop
 * ending the same gesture leaves in place. A later stop clears it, but not while an offset
 * animation is running.
 */
package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.ViewCompat;

public final class MultiNestScrollChildNHBehavior extends SingleNestScrollChildNHBehavior {
    private boolean mIsNestPreFling;

    public MultiNestScrollChildNHBehavior() {
    }

    public MultiNestScrollChildNHBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Sets the header offset to 0. The widest int range is passed as the bounds, so they never
     * limit that target.
     */
    public void setAppBarExpand(@NonNull NHCoordinatorLayout parent, @NonNull AppBarLayout appBarLayout) {
        setHeaderTopBottomOffset(parent, appBarLayout, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean onNestedPreFling(@NonNull NHCoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                    @NonNull View target, float velocityX, float velocityY) {
        // Set before delegating, so that the touch stop arriving ahead of the non-touch fling
        // stream can see that a fling was started.
        mIsNestPreFling = true;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public int onNestedScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed,
                              int dxUnconsumed, int dyUnconsumed, int type) {
        int consumedY = 0;
        // A negative leftover means the child reached its top and still moves down. The header
        // absorbs it, and scroll's result is treated as the consumed part: leftover -30 with -20
        // absorbed returns -10.
        if (dyUnconsumed < 0) {
            consumedY = scroll(coordinatorLayout, child, dyUnconsumed, -child.getDownNestedScrollRange(), 0);
            // Zero consumed during a fling means the header is already at its bound, so the list's
            // fling is halted.
            if (consumedY == 0 && target instanceof NestedScrollingChild2 && type == ViewCompat.TYPE_NON_TOUCH) {
                stopRecyclerViewScroll(target);
            }
        }
        // Upward leftover with nothing consumed during a fling means the list is at its end, so
        // the fling is stopped.
        if (dyConsumed == 0 && dyUnconsumed > 0 && target instanceof NestedScrollingChild2 && type == ViewCompat.TYPE_NON_TOUCH) {
            stopRecyclerViewScroll(target);
        }
        return dyUnconsumed - consumedY;
    }

    @Override
    public boolean onStartNestedScroll(NHCoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target,
                                       int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }


    @Override
    public void onStopNestedScroll(NHCoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // While an offset animation runs, the flag is kept for the next stop.
        if (isOffsetAnimatorRunning()) {
            return;
        }
        if (mIsNestPreFling && type == ViewCompat.TYPE_TOUCH) {
            return;
        }
        mIsNestPreFling = false;
    }
}
