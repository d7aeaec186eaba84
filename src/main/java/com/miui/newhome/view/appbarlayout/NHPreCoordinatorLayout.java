package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.miui.newhome.view.pulltorefresh.PullToRefreshLayout;

public class NHPreCoordinatorLayout extends NHCoordinatorLayout {
    public NHPreCoordinatorLayout(Context context) {
        super(context);
    }

    public NHPreCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks up the ancestors, and the nearest PullToRefreshLayout decides. Returns false when
     * there is none.
     */
    private boolean isPullRefresh() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof PullToRefreshLayout) {
                return ((PullToRefreshLayout) parent).isPull();
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (isNewHomeOnTop()) {
            boolean isDispatchHandler = false;
            if (isPullRefresh()) {
                super.onNestedPreScroll(target, dx, dy, consumed, type);
                return;
            }
            final int childCount = getChildCount();
            int dxConsumed = 0;
            int dyConsumed = 0;
            for (int i = 0; i < childCount; i++) {
                final View view = getChildAt(i);
                if (view.getVisibility() == View.GONE) {
                    // If the child is GONE, skip...
                    continue;
                }
                final LayoutParams lp = (LayoutParams) view.getLayoutParams();
                // Children that did not accept a nested scroll of this type get no pre-scroll.
                if (!lp.isNestedScrollAccepted(type)) {
                    continue;
                }
                final NHBehavior behavior = lp.getBehavior();
                if (behavior != null) {
                    isDispatchHandler = true;
                    // The shared scratch pair is zeroed before each behavior, so one child's
                    // values never carry into the next.
                    mTempIntPair[0] = mTempIntPair[1] = 0;
                    behavior.onNestedPreScroll(this, view, target, dx, dy, mTempIntPair, type);

                    // Keeps the largest consumption in the scroll direction rather than summing.
                    // For dy 50 with reports 20 and 35, dyConsumed is 35; for dy -50 with -20 and
                    // -35, it is -35.
                    dxConsumed = dx > 0 ? Math.max(dxConsumed, mTempIntPair[0]) : Math.min(dxConsumed, mTempIntPair[0]);
                    dyConsumed = dy > 0 ? Math.max(dyConsumed, mTempIntPair[1]) : Math.min(dyConsumed, mTempIntPair[1]);
                }
            }
            consumed[0] += dxConsumed;
            consumed[1] += dyConsumed;

            // Only what remains after the children's share is offered to the parent, and the
            // parent's part is added into consumed.
            dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], mConsumed, mParentOffsetInWindow, type);
            consumed[0] += mConsumed[0];
            consumed[1] += mConsumed[1];
            // Children are told of a change only if at least one behavior received the event.
            if (isDispatchHandler) {
                // 1: nested scroll event
                onChildViewsChanged(1);
            }
        } else {
            dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);
        }
    }


}
