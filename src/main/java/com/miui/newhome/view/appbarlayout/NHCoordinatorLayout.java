/*
 * Lays out a header AppBarLayout at the top and every other child at one shared top just below the
 * header's bottom. It also coordinates nested scrolling between a scrolling descendant, per-child
 * behaviors and its own nested-scrolling parent. Each child's LayoutParams carries an optional
 * NHBehavior and, for each scroll type, whether that behavior accepted the current nested scroll.
 * Pre-scroll distance goes first to the outer parent, then to the accepting behaviors; post-scroll
 * leftovers go to the behaviors first, then outward. After behaviors move the header,
 * onChildViewsChanged re-anchors the other children, and onLayout reapplies the header's stored
 * offset so a collapsed state survives relayout.
 */
package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * 首页的协调布局：AppBarLayout在上，其余子view排在它的下方并跟随它移动。
 * 列表的嵌套滑动先交给上层父view，剩下的交给各子view的NHBehavior（AppBarLayout默认用MultiNestScrollChildNHBehavior），
 * 每次预滑动都通知IOnNestedPreScrollListener
 */
public class NHCoordinatorLayout extends ViewGroup implements NestedScrollingParent2, NestedScrollingChild2 {
    /**
     * Scratch array reset before each behavior's pre-scroll call.
     */
    protected final int[] mTempIntPair = new int[2];
    /**
     * Receives what the outer parent consumed in onNestedPreScroll.
     */
    protected final int[] mConsumed = new int[2];
    protected final int[] mParentOffsetInWindow = new int[2];
    /**
     * Records the axes of the nested scroll this view accepted as a parent.
     */
    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    /**
     * Passes nested scroll events on to this view's own nested-scrolling parent.
     */
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    private IOnNestedPreScrollListener mOnNestedPreScrollListener;

    public NHCoordinatorLayout(Context context) {
        this(context, null);
    }

    public NHCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, mChildHelper would not pass events to an outer parent.
        setNestedScrollingEnabled(true);
    }

    public void setOnNestedPreScrollListener(IOnNestedPreScrollListener listener) {
        mOnNestedPreScrollListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The cast holds because checkLayoutParams rejects any other type, so addView converts the
        // params through generateLayoutParams first.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // An AppBarLayout added without a behavior gets MultiNestScrollChildNHBehavior; a behavior
        // set beforehand is kept.
        if (child instanceof AppBarLayout && lp.getBehavior() == null) {
            lp.setBehavior(new MultiNestScrollChildNHBehavior());
        }
    }

    /**
     * Returns the first AppBarLayout child, or null; any later ones are treated as ordinary
     * children.
     */
    private AppBarLayout findAppBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                return (AppBarLayout) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * AppBarLayout按内容测量；其他子view的高度是AppBarLayout收起到最小时剩下的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        AppBarLayout appBar = findAppBar();
        int appBarMinHeight = 0;
        if (appBar != null && appBar.getVisibility() != GONE) {
            measureChildWithMargins(appBar, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The header's smallest height once fully collapsed: 300px measured with range 200
            // leaves 100.
            appBarMinHeight = appBar.getMeasuredHeight() - appBar.getTotalScrollRange();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == appBar || child.getVisibility() == GONE) {
                continue;
            }
            // The collapsed header height is passed as height already used, so in a 2000px-tall
            // layout the others get at most 1900px, minus their margins and the padding.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, appBarMinHeight);
        }
        // Takes the spec sizes as they are, whatever the mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppBarLayout appBar = findAppBar();
        int appBarBottom = getPaddingTop();
        if (appBar != null && appBar.getVisibility() != GONE) {
            LayoutParams lp = (LayoutParams) appBar.getLayoutParams();
            int top = getPaddingTop() + lp.topMargin;
            appBar.layout(getPaddingLeft() + lp.leftMargin, top,
                    getPaddingLeft() + lp.leftMargin + appBar.getMeasuredWidth(), top + appBar.getMeasuredHeight());
            if (lp.getBehavior() instanceof AppBarLayout.NHBehavior) {
                // layout() put the header back at its unscrolled place, so the behavior's offset
                // is applied again here; a behavior of another type leaves the header unshifted.
                appBar.offsetTopAndBottom(((AppBarLayout.NHBehavior) lp.getBehavior()).getTopAndBottomOffset());
            }
            // Computed after the offset, so the other children follow a collapsed header.
            appBarBottom = appBar.getBottom() + lp.bottomMargin;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == appBar || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Every other child gets the same top, so they overlap as in a FrameLayout rather than
            // stacking.
            int top = appBarBottom + lp.topMargin;
            child.layout(getPaddingLeft() + lp.leftMargin, top,
                    getPaddingLeft() + lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * AppBarLayout移动后，让其他子view重新贴在它的下方
     *
     * @param type 1：嵌套滑动引起
     */
    protected void onChildViewsChanged(int type) {
        AppBarLayout appBar = findAppBar();
        if (appBar == null) {
            return;
        }
        // Reads the header's current bottom, which includes any offset the behavior has applied.
        int appBarBottom = appBar.getBottom() + ((LayoutParams) appBar.getLayoutParams()).bottomMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == appBar) {
                continue;
            }
            int top = appBarBottom + ((LayoutParams) child.getLayoutParams()).topMargin;
            // Moves each child by the difference to its target top instead of laying it out again;
            // GONE children are moved as well.
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        }
    }

    /**
     * 首页是否停在原位（自身和祖先都没有被平移）
     */
    protected boolean isNewHomeOnTop() {
        // A non-zero translationY on this view or any ancestor gives false; otherwise the answer
        // is isShown().
        View view = this;
        while (view != null) {
            if (view.getTranslationY() != 0) {
                return false;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return isShown();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            NHBehavior behavior = lp.getBehavior();
            boolean accepted = behavior != null && view.getVisibility() != GONE
                    && behavior.onStartNestedScroll(this, view, child, target, axes, type);
            // Acceptance is recorded per type on every child, including false, so later callbacks
            // reach only behaviors that accepted this scroll.
            lp.setNestedScrollAccepted(type, accepted);
            handled |= accepted;
        }
        // 竖向滑动总是接受，以便把预滑动交给上层父view并通知IOnNestedPreScrollListener
        return handled || (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        // Starts a matching nested scroll with this view's own parent, so later events can be
        // passed outward.
        startNestedScroll(axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.isNestedScrollAccepted(type) && lp.getBehavior() != null) {
                lp.getBehavior().onStopNestedScroll(this, view, target, type);
            }
            // The flags are cleared for every child, so an old acceptance cannot carry into the
            // next scroll of this type.
            lp.setNestedScrollAccepted(type, false);
        }
        // Ends the scroll started in onNestedScrollAccepted.
        stopNestedScroll(type);
    }

    /**
     * 先交给上层父view，剩下的距离交给接受了这次嵌套滑动的子view的NHBehavior
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        mConsumed[0] = mConsumed[1] = 0;
        // The outer parent gets first claim on the full distance.
        dispatchNestedPreScroll(dx, dy, mConsumed, mParentOffsetInWindow, type);
        // Added rather than assigned, since the caller may already have written consumption into
        // the array.
        consumed[0] += mConsumed[0];
        consumed[1] += mConsumed[1];
        boolean handled = false;
        int dyConsumed = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            NHBehavior behavior = lp.getBehavior();
            if (view.getVisibility() == GONE || !lp.isNestedScrollAccepted(type) || behavior == null) {
                continue;
            }
            handled = true;
            mTempIntPair[0] = mTempIntPair[1] = 0;
            // Each accepting behavior is offered the same remainder: dy minus everything consumed
            // so far, the outer parent's share included.
            behavior.onNestedPreScroll(this, view, target, dx, dy - consumed[1], mTempIntPair, type);
            // Behaviors do not split the remainder; the largest consumption in the scroll
            // direction wins. With dy 30, the outer parent taking 10 and behaviors taking 20 and
            // 5, consumed[1] ends at 30.
            dyConsumed = dy > 0 ? Math.max(dyConsumed, mTempIntPair[1]) : Math.min(dyConsumed, mTempIntPair[1]);
        }
        consumed[1] += dyConsumed;
        if (handled) {
            // Re-anchors the other children whenever any behavior was asked, even if none consumed
            // anything.
            onChildViewsChanged(1);
        }
        if (mOnNestedPreScrollListener != null) {
            // Gets the raw dy, whether or not anything consumed it.
            mOnNestedPreScrollListener.onNestPreScroll(dy);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        int unconsumed = dyUnconsumed;
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            NHBehavior behavior = lp.getBehavior();
            if (view.getVisibility() == GONE || !lp.isNestedScrollAccepted(type) || behavior == null) {
                continue;
            }
            handled = true;
            // Unlike pre-scroll, behaviors are chained here: each receives what the previous one
            // left.
            unconsumed = behavior.onNestedScroll(this, view, target, dxConsumed, dyConsumed, dxUnconsumed, unconsumed, type);
        }
        if (handled) {
            onChildViewsChanged(1);
        }
        // What the behaviors took moves from unconsumed to consumed for the outer parent.
        // dyConsumed 0 and dyUnconsumed -50 with -20 left become dyConsumed -30 and dyUnconsumed
        // -20.
        dispatchNestedScroll(dxConsumed, dyConsumed + dyUnconsumed - unconsumed, dxUnconsumed, unconsumed, mParentOffsetInWindow, type);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            NHBehavior behavior = lp.getBehavior();
            // Pre-fling carries no scroll type, so only behaviors that accepted the touch scroll
            // are asked.
            if (view.getVisibility() != GONE && lp.isNestedScrollAccepted(ViewCompat.TYPE_TOUCH) && behavior != null) {
                handled |= behavior.onNestedPreFling(this, view, target, velocityX, velocityY);
            }
        }
        // The outer parent is asked only when no behavior handled the fling.
        return handled || dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports the axes mParentHelper recorded when a nested scroll was accepted.
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // This and the child-role methods below only forward to mChildHelper, which keeps the
        // enabled flag and the link to the outer parent.
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so addView converts any other type.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the source carries them.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    /**
     * Adds a behavior and two acceptance flags to margin params: one flag for TYPE_TOUCH scrolls
     * and one shared by all other types.
     */
    public static class LayoutParams extends MarginLayoutParams {
        private NHBehavior mBehavior;
        private boolean mNestedScrollAcceptedTouch;
        private boolean mNestedScrollAcceptedNonTouch;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public NHBehavior getBehavior() {
            return mBehavior;
        }

        public void setBehavior(NHBehavior behavior) {
            mBehavior = behavior;
        }

        boolean isNestedScrollAccepted(int type) {
            // Any type other than TYPE_TOUCH reads the non-touch flag.
            return type == ViewCompat.TYPE_TOUCH ? mNestedScrollAcceptedTouch : mNestedScrollAcceptedNonTouch;
        }

        void setNestedScrollAccepted(int type, boolean accepted) {
            if (type == ViewCompat.TYPE_TOUCH) {
                mNestedScrollAcceptedTouch = accepted;
            } else {
                mNestedScrollAcceptedNonTouch = accepted;
            }
        }
    }

    /**
     * 子view对嵌套滑动的响应，挂在子view的LayoutParams上
     */
    public abstract static class NHBehavior<V extends View> {

        public NHBehavior() {
        }

        public NHBehavior(Context context, AttributeSet attrs) {
        }

        /**
         * By default a behavior declines every nested scroll, so the coordinator sends it none of
         * the other scroll callbacks.
         */
        public boolean onStartNestedScroll(NHCoordinatorLayout parent, V child, View directTargetChild, View target,
                                           int nestedScrollAxes, int type) {
            return false;
        }

        public void onStopNestedScroll(NHCoordinatorLayout coordinatorLayout, V child, View target, int type) {
        }

        public void onNestedPreScroll(NHCoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                      int[] consumed, int type) {
        }

        /**
         * @return 仍未消耗的竖向距离
         */
        public int onNestedScroll(NHCoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed,
                                  int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
            // By default the whole leftover is passed on unchanged.
            return dyUnconsumed;
        }

        public boolean onNestedPreFling(NHCoordinatorLayout coordinatorLayout, V child, View target,
                                        float velocityX, float velocityY) {
            // By default the fling is left to others.
            return false;
        }
    }

    public interface IOnNestedPreScrollListener {
        /**
         * Receives the dy of each pre-scroll delivered to this layout.
         */
        void onNestPreScroll(int dy);
    }
}
