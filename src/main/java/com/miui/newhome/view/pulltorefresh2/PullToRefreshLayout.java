/*
 * Wraps one scrolling content view so that vertical overscroll reported through nested scrolling
 * drags the content down to reveal a refresh header, or up to reveal a load-more footer. The
 * layout sits in the middle of a nested-scroll chain: it forwards scrolls and flings to its own
 * parent first. Only what remains unconsumed at the edges becomes a damped pull, stored in
 * mTotalUnconsumed (down) and mTotalUnconsumed2 (up). While a pull is active, scrolling back the
 * other way is consumed in onNestedPreScroll to shrink the pull before the content scrolls. When
 * the nested scroll stops, moveCancel either settles the header and fires the refresh callbacks,
 * triggers load-more, or animates back to rest, and setRefreshing(false) later collapses the
 * header. initHeadView must run before initFootView, because it takes child 0 as the content and
 * its insertion makes index 2 valid for the footer.
 */
package com.miui.newhome.view.pulltorefresh2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.NewHomeFrameLayout;

public class PullToRefreshLayout extends NewHomeFrameLayout implements NestedScrollingParent2, NestedScrollingChild3 {
    private static final String TAG = "PullToRefreshLayout";
    protected FrameLayout mHeadLayout;
    protected FrameLayout mFootLayout;
    protected IPullToRefreshHeader mPullToRefreshHeader;
    protected ILoadMoreFooter mLoadMoreFooter;
    /**
     * Set when a refresh starts (release past the threshold or autoRefresh) and cleared only after
     * the collapse animation ends; while it is set, new pull-down gestures are ignored.
     */
    protected boolean isRefreshing;
    /**
     * While true, pull-up gestures are ignored, the same way isRefreshing gates pull-down.
     */
    protected boolean isRefreshing2;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;
    /**
     * Resting header height while refreshing, read once from the header in initHeadView; also the
     * denominator of the pull fraction.
     */
    protected float mHeadHeight;
    /**
     * The content view, taken as child 0 before the header is inserted; it is translated rather
     * than resized during a pull.
     */
    private View mChildView;
    private DecelerateInterpolator decelerateInterpolator;
    NestedScrollingChildHelper mNestedScrollingChildHelper;
    NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Filled by dispatches to the parent with how far this view moved in the window; its y is
     * added to overscroll and reset when the nested scroll stops.
     */
    private final int[] mParentOffsetInWindow = new int[2];
    /**
     * Raw, undamped pull-down distance in pixels, accumulated from unconsumed touch overscroll;
     * non-zero means a pull is in progress.
     */
    private float mTotalUnconsumed;
    /**
     * Same as mTotalUnconsumed, but for pulling up toward the footer, kept positive.
     */
    private float mTotalUnconsumed2;
    private final int TYPE_REFRESH_ANIM = 1;
    private final int TYPE_LOAD_MORE_ANIM = 2;
    /**
     * Reused on each onNestedScroll so the parent's consumption can be read without allocating.
     */
    int[] scrollConsumed = new int[2];
    public static final int ANIM_DURATION = 200;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs the collapse from the message queue rather than synchronously inside setRefreshing.
     */
    private void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                finishRefreshing();
            }
        });
    }

    private void finishRefreshing() {
        if (mHeadLayout == null || mChildView == null) {
            return;
        }
        // Animates the content back to 0 from wherever it is; the header height follows the
        // translation each frame so the header shrinks in step.
        ObjectAnimator x = ObjectAnimator.ofFloat(mChildView, "translationY", mChildView.getTranslationY(), 0f);
        x.addUpdateListener(animation -> {
            float translationY = mChildView.getTranslationY();
            mHeadLayout.getLayoutParams().height = (int) translationY;
            mHeadLayout.requestLayout();
        });
        x.setInterpolator(new DecelerateInterpolator());
        x.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHeadLayout.setTranslationY(0);
                mHeadLayout.getLayoutParams().height = 0;
                mHeadLayout.requestLayout();
                // Cleared only here, after the collapse, so pull-downs started during the 200 ms
                // animation are still ignored.
                isRefreshing = false;
                if (mPullToRefreshHeader != null) {
                    mPullToRefreshHeader.onComlete(PullToRefreshLayout.this);
                }
            }
        });
        x.setDuration(ANIM_DURATION).start();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }

        // Factor 10 gives getInterpolation(x) = 1 - (1 - x)^20, a curve that rises fast and then
        // flattens, used to damp the pull distance.
        decelerateInterpolator = new DecelerateInterpolator(10);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
    }

    private void loadMore() {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Settles a pull when the nested scroll stops, and from chooses the header or footer path. The
     * header, and for pull-up the footer and load-more listener, are expected to be set.
     */
    private void moveCancel(int from) {
        if (mChildView != null) {
            if (from == TYPE_REFRESH_ANIM) {
                // Released at or beyond the release height: hold the content at mHeadHeight and
                // start the refresh; the callbacks fire immediately, not when the animation ends.
                if (mChildView.getTranslationY() >= mPullToRefreshHeader.getCanReleaseHeight()) {
                    createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, 200);
                    updateListener();
                } else {
                    createAnimatorTranslationY(mChildView, 0, mHeadLayout, 200);
                }
            } else if (from == TYPE_LOAD_MORE_ANIM) {
                // Translation is negative when pulled up, so reaching the threshold means being at
                // or below -getCanLoadMoreHeight().
                if (mChildView.getTranslationY() <= -mLoadMoreFooter.getCanLoadMoreHeight()) {
                    loadMore();
                } else {
                    // Not far enough: reset the footer icon progress to 0.
                    mLoadMoreListener.refreshIcon(0);
                }
                // The footer always slides back, whether or not load-more fired.
                createAnimatorTranslationY(mChildView, 0, mFootLayout, 200);
            }
        }
    }

    private void moveDown(float y) {
        if (!isEnabled()) {
            return;
        }

        // Damping example: y = 400 on a 1000 px layout gives fract 0.2 and interpolation 1 -
        // 0.8^20 ≈ 0.988, so headHeight ≈ 200 * 0.988 ≈ 198. Since the interpolation is at most 1,
        // the visible pull never exceeds half the finger travel.
        float fract = y / getHeight() / 2;
        float headHeight = y / 2 * decelerateInterpolator.getInterpolation(fract);
        // Pull progress relative to the full header height; it exceeds 1 when pulled past that
        // height.
        float fraction = headHeight / mHeadHeight;
        mHeadLayout.getLayoutParams().height = (int) headHeight;
        mHeadLayout.requestLayout();

        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onPull(this, fraction);
            // Release readiness is judged on the int header height and reported on every move, so
            // the header can toggle its hint either way.
            if (mHeadLayout.getLayoutParams().height > mPullToRefreshHeader.getCanReleaseHeight()) {
                mPullToRefreshHeader.onCanRelease(this, true);
            } else {
                mPullToRefreshHeader.onCanRelease(this, false);
            }
        }

        if (mChildView != null) {
            mChildView.setTranslationY(headHeight);
        }
    }

    /**
     * Mirror of moveDown for the footer with the same damping, but with no isEnabled check; it
     * moves the content up by the damped amount.
     */
    private void moveUp(float distance) {
        float fract = distance / getHeight() / 2;
        float y = distance / 2 * decelerateInterpolator.getInterpolation(fract);
        mFootLayout.getLayoutParams().height = (int) y;
        mFootLayout.requestLayout();

        if (mChildView != null) {
            mChildView.setTranslationY(-y);
        }
    }

    /**
     * Shows the refreshing header programmatically; unlike a user release, it does not call the
     * RefreshListener. The content is only animated when a header is set.
     */
    public void autoRefresh() {
        isRefreshing = true;
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onRefreshing(this);
            if (mChildView != null) {
                createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, 200);
            }
        }
    }

    /**
     * The layout's height tracks the absolute translation each frame and is set to |toY| at the
     * end, so one method serves the header (positive y) and the footer (negative y); for example,
     * toY = 0 collapses either one to height 0.
     */
    public void createAnimatorTranslationY(View targetView, final float toY, final FrameLayout layout, long duration) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), toY);
        objectAnimator.setDuration(duration);
        objectAnimator.addUpdateListener(animation -> {
            float translationY = targetView.getTranslationY();
            layout.getLayoutParams().height = (int) Math.abs(translationY);
            layout.requestLayout();
        });
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.getLayoutParams().height = (int) Math.abs(toY);
                layout.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        // Forwards with a throwaway consumed array and reports true regardless of what the parent
        // did.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, new int[]{0, 0});
        return true;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Exceptions from restoring child state are logged and swallowed, so a state mismatch does
        // not crash the host.
        try {
            super.dispatchRestoreInstanceState(container);
        } catch (Exception e) {
            LogUtil.e(TAG, "dispatchRestoreInstanceState error", e);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    public void initFootView(ILoadMoreFooter loadMoreFooter) {
        Context c = getContext();
        FrameLayout frameLayout = new FrameLayout(c);
        // Starts at height 0, pinned to the bottom; moveUp and the animator grow it as the content
        // moves up.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(layoutParams);
        this.mFootLayout = frameLayout;

        this.mLoadMoreFooter = loadMoreFooter;
        this.mFootLayout.addView(mLoadMoreFooter.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Index 2 places the footer after the header (0) and the content (1), so initHeadView must
        // have run first.
        this.addView(mFootLayout, 2);
    }

    public void initHeadView(IPullToRefreshHeader header) {
        Context c = getContext();
        // Captured before the header is inserted, while the content is still child 0.
        mChildView = this.getChildAt(0);
        FrameLayout frameLayout = new FrameLayout(c);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.gravity = Gravity.TOP;
        frameLayout.setLayoutParams(layoutParams);
        this.mHeadLayout = frameLayout;

        this.mPullToRefreshHeader = header;
        mHeadHeight = mPullToRefreshHeader.getHeight();
        this.mHeadLayout.addView(mPullToRefreshHeader.getView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inserted at index 0 so the header is drawn first, behind the content that slides down
        // over it.
        this.addView(mHeadLayout, 0);
    }

    public boolean isPull() {
        // True between the first pull-down overscroll and onStopNestedScroll; pull-up is not
        // counted.
        return mTotalUnconsumed != 0;
    }

    public boolean isRefreshing() {
        // A disabled layout reports not refreshing even if the flag is set.
        if (isEnabled()) {
            return isRefreshing;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are only passed up to the parent; this layout never consumes them itself.
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // The content is pulled down and the finger moves back up, so the upward scroll is
        // consumed to shrink the pull first. For example, pull 30 and dy 50 give consumed 30 and
        // pull 0, and the remaining 20 scrolls the content.
        if (isEnabled() && mTotalUnconsumed > 0 && dy > 0 && !isRefreshing) {
            if (dy > mTotalUnconsumed) {
                consumed[1] += (int) mTotalUnconsumed;
                mTotalUnconsumed = 0;
            } else {
                mTotalUnconsumed -= dy;
                consumed[1] += dy;
            }
            moveDown(mTotalUnconsumed);
            return;
        } else if (mTotalUnconsumed2 > 0 && dy < 0 && !isRefreshing2) {
            if (-dy > mTotalUnconsumed2) {
                consumed[1] -= (int) mTotalUnconsumed2;
                mTotalUnconsumed2 = 0;
            } else {
                mTotalUnconsumed2 += dy;
                consumed[1] += dy;
            }

            moveUp(mTotalUnconsumed2);

            // Reports footer progress as a fraction while below the threshold; for example,
            // translation -50 with threshold 100 gives 0.5.
            if (mChildView.getTranslationY() > -mLoadMoreFooter.getCanLoadMoreHeight()) {
                mLoadMoreListener.refreshIcon(mChildView.getTranslationY() / -mLoadMoreFooter.getCanLoadMoreHeight());
            }
            return;
        }
        // With no pull to undo, the pre-scroll goes to this layout's own parent.
        mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The parent gets first claim on leftover scroll; only what it leaves becomes pull
        // distance.
        scrollConsumed[0] = 0;
        scrollConsumed[1] = 0;
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                mParentOffsetInWindow, type, scrollConsumed);

        // Touch (type 0) overscroll past the top: dyUnconsumed -20, with nothing taken by the
        // parent and no offset, gives overScrollTop -20 and adds 20 to the pull.
        if (isEnabled() && !isRefreshing && type == 0 && dyUnconsumed < 0) {
            int overScrollTop = dyUnconsumed - scrollConsumed[1] + mParentOffsetInWindow[1];
            if (overScrollTop < 0) {
                mTotalUnconsumed += Math.abs(overScrollTop);
                moveDown(mTotalUnconsumed);
            }
        } else if (!isRefreshing2 && type == 0 && dyUnconsumed > 0) {
            int overScrollTop = dyUnconsumed - scrollConsumed[1] + mParentOffsetInWindow[1];
            if (overScrollTop > 0) {
                mTotalUnconsumed2 += Math.abs(overScrollTop);
                moveUp(mTotalUnconsumed2);
                if (mChildView.getTranslationY() > -mLoadMoreFooter.getCanLoadMoreHeight()) {
                    mLoadMoreListener.refreshIcon(mChildView.getTranslationY() / -mLoadMoreFooter.getCanLoadMoreHeight());
                }
            }
        } else if (type == 1 && dyUnconsumed != 0 && scrollConsumed[1] == 0 && target instanceof NestedScrollingChild2) {
            NestedScrollingChild2 child2 = (NestedScrollingChild2) target;
            child2.stopNestedScroll(type);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // Also starts a nested scroll with this layout's own parent so later dispatches reach it;
        // only vertical scrolls are accepted.
        startNestedScroll(nestedScrollAxes, type);
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        // Only one direction is settled per stop, and its pull amount is cleared afterwards so the
        // next gesture starts from zero.
        if (mTotalUnconsumed > 0) {
            moveCancel(TYPE_REFRESH_ANIM);
            mTotalUnconsumed = 0;
        } else if (mTotalUnconsumed2 > 0) {
            moveCancel(TYPE_LOAD_MORE_ANIM);
            mTotalUnconsumed2 = 0;
        }

        // Reset so an offset from this gesture is not added to the next gesture's overscroll.
        mParentOffsetInWindow[1] = 0;
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);
        mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // In these cases the content does not take part in nested scrolling, so the request is
        // dropped and ancestors remain free to intercept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mChildView instanceof AbsListView  //AbsListView在5.0以下没使用NestedScrollView
                || mChildView != null && !ViewCompat.isNestedScrollingEnabled(mChildView)) {
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        // Requests matching the current state are ignored, so repeated calls do not restart
        // animations.
        if (isRefreshing == refreshing) {
            return;
        }

        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh();
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll(int type) {
        mNestedScrollingChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    /**
     * Called on a release past the threshold: it marks refreshing, switches the header to its
     * refreshing state and notifies the listener. The refresh ends only through
     * setRefreshing(false).
     */
    public void updateListener() {
        isRefreshing = true;
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onRefreshing(this);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }
}
