/*
 * Acts as the parent in a nested scroll. It accepts vertical nested scrolls from its child.
 * Distance the child cannot use moves this layout's own scroll at half rate, up to half its
 * height. Scrolling in the other direction first takes back that offset. When the scroll stops, an
 * animation returns scrollY to 0. A new nested scroll cancels any return animation still running.
 */
package com.miui.newhome.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

/**
 * 包住列表的弹性布局：列表到顶后继续下拉（或到底后继续上拉）时，整个布局按拖动距离的一半滚动，
 * 松手后回弹；滚动位置通过View的OnScrollChangeListener通知，下拉时scrollY为负
 */
public class BounceListLayout2 extends FrameLayout {
    /**
     * For example, 20 px of unused drag moves the layout 10 px.
     */
    private static final float DAMPING = 0.5f;
    private ValueAnimator mBackAnimator;

    public BounceListLayout2(Context context) {
        this(context, null);
    }

    public BounceListLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (mBackAnimator != null) {
            mBackAnimator.cancel();
        }
        // Only vertical scrolls are taken, so horizontal ones never reach the callbacks below.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * 已经拉出弹性距离时，反方向的滑动先收回这段距离
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int scrollY = getScrollY();
        if (scrollY < 0 && dy > 0 || scrollY > 0 && dy < 0) {
            // Takes back at most the offset currently shown. For example, with scrollY -30 and dy
            // 50 it scrolls 30 and leaves 20 for the child.
            int back = dy > 0 ? Math.min(dy, -scrollY) : Math.max(dy, -scrollY);
            scrollBy(0, back);
            // Reporting the pixels as consumed stops the child from also scrolling them.
            consumed[1] = back;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed != 0) {
            int limit = getHeight() / 2;
            // Clamped to plus or minus half the height. For example, with height 800, scrollY -390
            // and dy -40, the result is -410, which is clamped to -400.
            int scrollY = (int) Math.max(-limit, Math.min(limit, getScrollY() + dyUnconsumed * DAMPING));
            scrollTo(0, scrollY);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        if (getScrollY() == 0) {
            return;
        }
        // Runs from the current offset down to 0 with the default duration; onStartNestedScroll
        // cancels it if the user grabs the list again.
        mBackAnimator = ValueAnimator.ofInt(getScrollY(), 0);
        mBackAnimator.addUpdateListener(animation -> scrollTo(0, (int) animation.getAnimatedValue()));
        mBackAnimator.start();
    }
}
