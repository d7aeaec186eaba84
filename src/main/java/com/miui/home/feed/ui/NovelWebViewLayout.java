/*
 * FrameLayout wrapping one NewsDetailWebViewAndroid and sitting in the middle of a nested scroll
 * chain: it is the nested scrolling parent of the web view and a nested scrolling child of its own
 * ancestors. Vertical scroll from the web view is first offered upward in pre-scroll, and what the
 * ancestors leave is split between scrolling this layout within getScrollRange, the web view's own
 * content, and a further dispatch upward. Every constructor calls init, which builds the web view
 * and both helpers, and onDestroy removes the web view and clears the reference.
 */
package com.miui.home.feed.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.miui.newhome.view.newsdetail.NewsDetailWebViewAndroid;

public class NovelWebViewLayout extends FrameLayout implements NestedScrollingParent2, NestedScrollingChild2 {
    /**
     * The only child, added at index 0 with MATCH_PARENT size.
     */
    private NewsDetailWebViewAndroid mWebView;

    /**
     * The parent helper records the axes accepted for scrolls started by the web view; the child
     * helper forwards scroll to this layout's own nested scrolling parent.
     */
    private NestedScrollingParentHelper mNestedScrollingParentHelper;
    private NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * Shared buffer that every dispatch to the parent writes into.
     */
    private final int[] mParentOffsetInWindow = new int[2];

    /**
     * All three constructors call init, so the web view and both helpers exist before any scroll
     * callback can arrive.
     */
    public NovelWebViewLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public NovelWebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NovelWebViewLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Detaches the web view from any earlier parent first, since addView throws when a child
     * already has one, then resets both scroll positions to the top and calls the web view's
     * onResume.
     */
    private void addWebView(NewsDetailWebViewAndroid webView) {
        mWebView = webView;
        mWebView.setOverScrollMode(OVER_SCROLL_NEVER);
        if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        addView(mWebView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollTo(0, 0);
        mWebView.scrollTo(0, 0);
        mWebView.onResume();
    }

    /**
     * Child-side dispatches go straight to the child helper, which returns false while no ancestor
     * has accepted a nested scroll of that type.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    /**
     * Web view height minus this layout's height, clamped at 0: a web view 3000 px tall in a 2000
     * px layout gives 1000, while a shorter web view or no web view gives 0.
     */
    public int getScrollRange() {
        int scrollRange = 0;
        if (mWebView != null) {
            scrollRange = Math.max(0, mWebView.getHeight() - getHeight());
        }

        return scrollRange;
    }

    /**
     * Null after onDestroy.
     */
    public NewsDetailWebViewAndroid getWebView() {
        return mWebView;
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    /**
     * The child helper must be enabled, or every dispatch through it does nothing.
     */
    public void init() {
        addWebView(new NewsDetailWebViewAndroid(getContext()));
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
    }

    /**
     * After this, the methods that check mWebView for null skip their work on the web view.
     */
    public void onDestroy() {
        removeAllViews();
        if (mWebView != null) {
            mWebView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new touch first halts any fling (non-touch nested scroll) still running in the web
        // view, so the finger takes over at once; interception itself is left to FrameLayout.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mWebView != null) {
            ViewCompat.stopNestedScroll(mWebView, ViewCompat.TYPE_NON_TOUCH);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Callbacks without a type are treated as touch (type 0) and forwarded to the typed versions,
     * here and in the three below.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, 0);
    }

    /**
     * Takes leftover downward fling from the web view: it scrolls this layout toward
     * getScrollRange first, then passes what remains up the chain along with the original consumed
     * values.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        if (target == mWebView) {
            // Only non-touch (fling) scrolls move this layout here
            if (dyUnconsumed == 0 || type == ViewCompat.TYPE_TOUCH) {
                // Returns without dispatching upward; touch-driven scroll is passed to the
                // ancestors from onNestedPreScroll instead.
                return;
            }
            if (dyUnconsumed > 0) {
                int oldScrollY = getScrollY();
                int scrollRange = getScrollRange();
                // For example, with scrollY 900, range 1000 and leftover 300, this layout scrolls
                // to 1000 and 200 goes on to the ancestors; a leftover of 50 scrolls to 950 and
                // sends 0. Upward (negative) leftovers skip this block and go straight up.
                if (oldScrollY < scrollRange) {
                    if (oldScrollY + dyUnconsumed <= scrollRange) {
                        scrollBy(0, dyUnconsumed);
                        dyUnconsumed = 0;
                    } else {
                        int hasUsed = scrollRange - oldScrollY;
                        dyUnconsumed = dyUnconsumed - hasUsed;
                        scrollTo(0, scrollRange);
                    }
                }
            }
        }

        // Runs even when the target is not the web view, so scroll from any nested child still
        // reaches the ancestors.
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                mParentOffsetInWindow, type);
    }

    /**
     * Untyped accept, forwarded as touch.
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, 0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return onStartNestedScroll(child, target, nestedScrollAxes, 0);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, 0);
    }

    /**
     * Does nothing once onDestroy has cleared the web view.
     */
    public void setWebViewOnLongClickListener(View.OnLongClickListener l) {
        if (mWebView != null) {
            mWebView.setWarpedOnLongClickListener(l);
        }
    }


    /**
     * Starts a touch-type nested scroll on this layout's own parent.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    /**
     * Stops the web view's nested scroll instead of the child helper's; skipped once the web view
     * is gone.
     */
    @Override
    public void stopNestedScroll(int type) {
        if (mWebView != null) {
            mWebView.stopNestedScroll(type);
        }
    }

    /**
     * Splits each pre-scroll from the web view. The ancestors get first claim through the child
     * helper; their share is saved and consumed[1] is cleared, the rest is divided between this
     * layout and the web view's content, and the ancestors' share is added back at the end.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);

        // Saves what the ancestors took, because the steps below reuse consumed[1] for this
        // layout's own share.
        int parentConsumedY = consumed[1];
        int dyUnconsumed = dy - consumed[1];
        consumed[1] = 0;
        int oldScrollY = getScrollY();
        int scrollRange = getScrollRange();

        // Upward scroll first moves this layout back toward 0: with scrollY 300, dy -100 scrolls
        // to 200 and claims -100, and dy -500 clamps to 0 and claims -300.
        if (dyUnconsumed < 0) {
            if (oldScrollY + dyUnconsumed >= 0) {
                consumed[1] = dyUnconsumed;
                scrollBy(0, dyUnconsumed);
            } else if (oldScrollY != 0) {
                consumed[1] = -oldScrollY;
                scrollTo(0, 0);
            }
            // Only touch scroll is weighed against the web view's own content position.
            if (type == ViewCompat.TYPE_TOUCH) {
                int webViewOldScrollY = mWebView.getWebViewScrollY();
                // With the web view already at its top, the whole leftover goes to the ancestors
                // as unconsumed and is marked consumed, so the web view does not move.
                if (webViewOldScrollY == 0) {
                    mNestedScrollingChildHelper.dispatchNestedScroll(0, 0, dx, dyUnconsumed, mParentOffsetInWindow, type);
                    consumed[1] = dyUnconsumed;
                } else {
                    // The part past the web view's top goes upward: with the web view at 40 and dy
                    // -100, -60 is claimed and dispatched with -40 as consumed, while dy -30 gives
                    // a positive sum and nothing is dispatched.
                    dyUnconsumed = webViewOldScrollY + dyUnconsumed;
                    if (dyUnconsumed < 0) {
                        consumed[1] = dyUnconsumed;
                        mNestedScrollingChildHelper.dispatchNestedScroll(0, -webViewOldScrollY, dx, dyUnconsumed, mParentOffsetInWindow, type);
                    }
                }
            }
        } else if (dyUnconsumed > 0) {
            // Downward touch scroll is taken here only when the web view's current height equals
            // its scroll range; otherwise consumed[1] stays 0 and the web view keeps all of dy.
            if (type == ViewCompat.TYPE_TOUCH) {
                if (mWebView.getWebViewCurrentHeight() == mWebView.getScrollRange()) {
                    int leftDy;
                    // With range 1000, scrollY 950 and dy 80, this layout scrolls to 1000, and
                    // leftDy 30 is sent upward with 50 as consumed.
                    if (oldScrollY + dyUnconsumed <= scrollRange) {
                        scrollBy(0, dyUnconsumed);
                        leftDy = 0;
                    } else {
                        int usedDy = getScrollRange();
                        scrollTo(0, usedDy);
                        leftDy = dyUnconsumed - (scrollRange - oldScrollY);
                    }
                    if (leftDy != 0) {
                        mNestedScrollingChildHelper.dispatchNestedScroll(0, dyUnconsumed - leftDy, dx, leftDy, mParentOffsetInWindow, type);
                    }
                    // Claims all of dy even when part of it went upward, so the web view gets
                    // nothing from this step.
                    consumed[1] = dyUnconsumed;
                }
            }
        }
        // Adds the ancestors' share back so the caller sees the full amount taken across the
        // chain.
        consumed[1] += parentConsumedY;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    /**
     * Starts a nested scroll upward with the same axes and type whatever the ancestors answer, but
     * accepts only if the vertical axis is included.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        startNestedScroll(axes, type);
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Ends both roles together: releases the axes held as parent and stops the upward nested
     * scroll of the same type.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);
        mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    /**
     * Typed start used by onStartNestedScroll to pass the web view's scroll type up the chain.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }
}
