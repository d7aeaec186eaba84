/*
 * Handles vertical drags of the inner view from getView() in dispatchTouchEvent and shares each
 * move with a nested-scrolling parent through NestedScrollingChildHelper. A gesture starts the
 * nested scroll on DOWN. Once a move passes the touch slop, each MOVE is split between the parent
 * and the inner view. UP or CANCEL ends the gesture with an optional fling and stops the nested
 * scroll. mLastY, mDragging and mVelocityTracker hold the state for one gesture and are reset when
 * it ends. Any event the drag does not consume goes on to the WebViewEx dispatch.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.miui.newhome.view.webview.WebViewEx;

/**
 * 能参与嵌套滑动的WebView（内核WebView在getView()中）：竖向拖动先交给父view（NewsDetailViewGroup）预滑动，剩下的自己滚动，
 * 滚不动的部分再交给父view；松手后的惯性速度也先交给父view
 */
public class NestedScrollWebView extends WebViewEx implements NestedScrollingChild2 {
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Scratch arrays reused by every move; after the pre-scroll call, mScrollConsumed[1] holds the
     * parent's share of dy.
     */
    private final int[] mScrollConsumed = new int[2];
    private final int[] mScrollOffset = new int[2];
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mLastY;
    /**
     * Set once a move passes the touch slop; while it is set, moves are consumed here and are not
     * passed on to the web content.
     */
    private boolean mDragging;
    private View.OnLongClickListener mWarpedOnLongClickListener;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The null checks in the overrides below cover any call made while the superclass
        // constructor runs, because field initialisers, mChildHelper among them, run only after
        // super returns.
        setNestedScrollingEnabled(true);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The wrapped listener receives the inner view as its argument, not this wrapper.
        getView().setOnLongClickListener(v -> mWarpedOnLongClickListener != null && mWarpedOnLongClickListener.onLongClick(v));
    }

    /**
     * 长按交给外层设置的监听，为null时交还WebView自己处理（如选中文字）
     */
    public void setWarpedOnLongClickListener(View.OnLongClickListener listener) {
        mWarpedOnLongClickListener = listener;
    }

    public int getWebViewScrollY() {
        return getView().getScrollY();
    }

    /**
     * 网页内容的总高度（像素）
     */
    public int getScrollRange() {
        // Never less than the inner view's height, so a short page, or one still laying out, still
        // gives a usable range.
        return Math.max(getWebViewCurrentHeight(), getView().getHeight());
    }

    /**
     * 按当前内容高度和缩放算出的网页高度；与getScrollRange相等说明网页已排版完
     */
    public int getWebViewCurrentHeight() {
        // getContentHeight is multiplied by the screen density to get pixels, and the result is
        // truncated toward zero.
        return (int) (getContentHeight() * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Obtained lazily on the first event and recycled on UP or CANCEL, so each gesture starts
        // with an empty history.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDragging = false;
                // Opens the nested-scroll session, so that the later pre-scroll, scroll and fling
                // calls reach a parent that has accepted the vertical axis.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which matches the scroll direction:
                // moving from y 500 to y 470 gives dy 30.
                int dy = mLastY - y;
                if (!mDragging && Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Updated only while dragging, so small moves build up until they pass the
                    // slop.
                    mLastY = y;
                    if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset, ViewCompat.TYPE_TOUCH)) {
                        // Example: if dy is 30 and the parent takes 10, the page gets 20.
                        dy -= mScrollConsumed[1];
                    }
                    int oldScrollY = getWebViewScrollY();
                    int maxScrollY = Math.max(0, getScrollRange() - getHeight());
                    // Clamped to [0, maxScrollY]. Example: from 90 with a maximum of 100, a dy of
                    // 20 moves to 100, consumes 10 and reports the other 10 to the parent as
                    // unconsumed.
                    int newScrollY = Math.max(0, Math.min(oldScrollY + dy, maxScrollY));
                    getView().scrollTo(getView().getScrollX(), newScrollY);
                    int consumed = newScrollY - oldScrollY;
                    dispatchNestedScroll(0, consumed, 0, dy - consumed, mScrollOffset, ViewCompat.TYPE_TOUCH);
                    // Swallowing the move stops the web content from scrolling the same distance a
                    // second time.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    // Negated because an upward finger gives a negative velocity while the page
                    // has to scroll down, which is positive.
                    float velocityY = -mVelocityTracker.getYVelocity();
                    // Slow releases do not fling. If the parent takes the pre-fling, the page does
                    // not fling itself.
                    if (Math.abs(velocityY) > mMinFlingVelocity && !dispatchNestedPreFling(0, velocityY)) {
                        dispatchNestedFling(0, velocityY, true);
                        flingScroll(0, (int) velocityY);
                    }
                }
                // Runs on every UP or CANCEL, whether or not a drag happened, so the helper does
                // not keep the parent from an old gesture.
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A finished drag is consumed here. A tap goes on to the superclass, so the web
                // content still receives clicks.
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Null while the superclass constructor runs; see the constructor.
        if (mChildHelper != null) {
            mChildHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper != null && mChildHelper.isNestedScrollingEnabled();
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
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
