/*
 * Lets a user pull scrolling content down to reveal a header and start a refresh, by acting as the
 * nested-scrolling parent of its first child. Overscroll the child cannot use at its top is summed
 * in mTotalUnconsumed, damped in moveDown, and applied both as the child's translationY and as the
 * height of a header container behind it. When the gesture stops, moveCancel either settles at the
 * header height and fires the refresh callbacks, or slides back to zero. setRefreshing drives the
 * same animations from code. initHeadView must run after the content child is added and before any
 * pull.
 */
package com.miui.newhome.view.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.NewHomeFrameLayout;

/**
 * Also acts as a nested-scrolling child, passing scroll it does not use on to its own
 * nested-scrolling parent through the child helper.
 */
public class PullToRefreshLayout extends NewHomeFrameLayout implements NestedScrollingParent, NestedScrollingChild {
    private static final String TAG = "PullToRefreshLayout";
    /**
     * Duration in milliseconds of the settle, auto-refresh and collapse animations.
     */
    public static final int ANIM_DURATION = 200;

    /**
     * Factor-10 curve that moveDown uses to damp the pull distance; it stays null in edit mode
     * because init returns early there.
     */
    private DecelerateInterpolator decelerateInterpolator;
    private View mChildView;
    /**
     * Child offset and header height held while refreshing, read from the header in initHeadView.
     */
    protected float mHeadHeight;
    protected IPullToRefreshHeader mPullToRefreshHeader;
    protected FrameLayout mHeadLayout;
    /**
     * Raw, undamped pull distance in pixels for the current gesture; it is positive only while the
     * header is pulled open.
     */
    private float mTotalUnconsumed;
    NestedScrollingChildHelper mNestedScrollingChildHelper;
    NestedScrollingParentHelper mNestedScrollingParentHelper;

    protected boolean isRefreshing;

    private RefreshListener mRefreshListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    private void finishRefresh() {
        // Queues the collapse with post instead of running it inline, so it runs on the UI thread
        // after the current message.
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

        // A zero translation while still flagged as refreshing means the auto-refresh animation
        // has not moved the child yet, so the check repeats every 100 ms until it has.
        if (mChildView.getTranslationY() == 0 && isRefreshing) {
            //如果刚开始加载的时候并没有动画，需要等待100ms
            postDelayed(PullToRefreshLayout.this::finishRefreshing, 100);
            return;
        }
        ObjectAnimator heightAnim = ObjectAnimator.ofFloat(mChildView, "translationY", new float[]{
                ViewCompat.getTranslationY(mChildView), 0
        });
        // Each frame copies the child's current offset into the header height, so the header
        // shrinks in step with the content.
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatVal = ViewCompat.getTranslationY(mChildView);
                mHeadLayout.getLayoutParams().height = (int) floatVal;
                mHeadLayout.requestLayout();
            }
        });
        heightAnim.setInterpolator(new DecelerateInterpolator());
        // The refreshing flag is cleared only when the animation ends, so isRefreshing stays true
        // for the whole collapse.
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHeadLayout.setTranslationY(0);
                mHeadLayout.getLayoutParams().height = 0;
                mHeadLayout.requestLayout();
                isRefreshing = false;
                if (mPullToRefreshHeader != null) {
                    mPullToRefreshHeader.onComlete(PullToRefreshLayout.this);
                }
            }
        });
        heightAnim.setDuration(ANIM_DURATION).start();
    }

    private void init() {
        // In the layout editor nothing is created, so the helpers and the interpolator stay null
        // there.
        if (isInEditMode()) {
            return;
        }
        decelerateInterpolator = new DecelerateInterpolator(10);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Settles a released pull. For example, with a release height of 80, a translation of 85 snaps
     * the child to mHeadHeight and starts a refresh, while 70 slides it back to 0. Assumes
     * initHeadView has set mPullToRefreshHeader.
     */
    private void moveCancel() {
        if (mChildView == null) {
            return;
        }
        if (ViewCompat.getTranslationY(mChildView) >= mPullToRefreshHeader.getCanReleaseHeight()) {
            createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, ANIM_DURATION);
            updateListener();
        } else {
            createAnimatorTranslationY(mChildView, 0, mHeadLayout, ANIM_DURATION);
        }
    }

    private void moveDown(float dy) {
        if (!isEnabled()) {
            return;
        }
        float moveHeight = dy;
        // DecelerateInterpolator(10) computes 1-(1-x)^20 with x = dy/height/2. For height 1000 and
        // dy 200, x = 0.1 and f ≈ 0.878, so the offset is 200*0.878/2 ≈ 88 px. While x stays at or
        // below 1, the offset never exceeds half of dy.
        moveHeight = (decelerateInterpolator.getInterpolation(moveHeight /
                getHeight() / 2) * moveHeight) / 2;
        // Pull fraction passed to the header; it exceeds 1 once the pull goes past the header
        // height.
        float per = moveHeight / mHeadHeight;
        mHeadLayout.getLayoutParams().height = (int) (moveHeight);
        mHeadLayout.requestLayout();
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onPull(this, per);
            // Release here is judged on the int header height and must be strictly greater than
            // the threshold, whereas moveCancel uses >= on the float translation.
            if (mHeadLayout.getLayoutParams().height > mPullToRefreshHeader.getCanReleaseHeight()) {
                mPullToRefreshHeader.onCanRelease(this, true);
            } else {
                mPullToRefreshHeader.onCanRelease(this, false);
            }
        }
        if (mChildView != null) {
            ViewCompat.setTranslationY(mChildView, moveHeight);
        }
    }

    /**
     * Unlike updateListener, this does not call the RefreshListener, and without a header nothing
     * moves.
     */
    public void autoRefresh() {
        isRefreshing = true;
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onRefreshing(this);
            if (mChildView != null) {
                createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, ANIM_DURATION);
            }
        }
    }

    /**
     * Animates the target's translationY from its current value to value and keeps layout's height
     * equal to that offset on every frame.
     */
    public void createAnimatorTranslationY(final View target, final float value, final FrameLayout layout, long duration) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", new float[]{
                ViewCompat.getTranslationY(target), value});
        translationY.setDuration(duration);
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tranlateY = ViewCompat.getTranslationY(target);
                layout.getLayoutParams().height = (int) tranlateY;
                layout.requestLayout();
            }
        });
        translationY.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps the height to the target on end, so the final height does not depend on
                // the last frame's value.
                layout.getLayoutParams().height = (int) value;
                layout.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translationY.setInterpolator(new DecelerateInterpolator());
        translationY.start();
    }

    /**
     * *****************For NestScrollView**********************
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        // These dispatch methods hand scroll this layout does not use to its own nested-scrolling
        // parent through the child helper.
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return this.mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restore failures from children are logged instead of thrown, so mismatched saved state
        // does not crash the view.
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
    public boolean hasNestedScrollingParent() {
        return mNestedScrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * Takes the current first child as the content. The header container is inserted at index 0,
     * so it is drawn beneath the content, starts at zero height at the top, and grows as the
     * content is translated down.
     */
    public void initHeadView(IPullToRefreshHeader header) {
        Context context = getContext();
        mChildView = getChildAt(0);
        mHeadLayout = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.gravity = Gravity.NO_GRAVITY | Gravity.TOP;
        mHeadLayout.setLayoutParams(lp);
        mPullToRefreshHeader = header;
        mHeadHeight = mPullToRefreshHeader.getHeight();
        mHeadLayout.addView(mPullToRefreshHeader.getView(),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mHeadLayout, 0);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mNestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    public boolean isPull() {
        // True while the current gesture has a pull distance.
        return mTotalUnconsumed != 0;
    }

    public boolean isRefreshing() {
        // Reports false whenever the layout is disabled, even during a refresh.
        if (isEnabled()) {
            return isRefreshing;
        }
        return false;
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * When the layout is enabled and the header is open, an upward scroll closes the header first.
     * For example, with a total of 30 and dy of 50, 30 is consumed, the total drops to 0 and the
     * child gets the remaining 20.
     */
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (!isEnabled()) {
            dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow);
            dy = dy - consumed[1];
        }
        if (isEnabled()) {
            if (mTotalUnconsumed > 0 && dy > 0 && !isRefreshing) {
                if (dy > mTotalUnconsumed) {
                    consumed[1] += (int) mTotalUnconsumed;
                    mTotalUnconsumed = 0;
                } else {
                    mTotalUnconsumed -= dy;
                    consumed[1] += dy;
                }
                // Redraws the header at the reduced distance; moveDown(0) closes it fully.
                moveDown(mTotalUnconsumed);
            } else {
                dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow);
            }
        }
    }

    private final int[] mParentOffsetInWindow = new int[2];

    /**
     * Downward overscroll the child could not use, shown as negative dyUnconsumed, grows the pull
     * after the last parent offset is added. For example, -12 with a zero offset adds 12. No pull
     * starts during a refresh.
     */
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        if (!isEnabled()) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow);
        }
        if (isEnabled() && !isRefreshing) {
            int dy = dyUnconsumed + mParentOffsetInWindow[1];
            if (dy < 0) {
                mTotalUnconsumed += Math.abs(dy);
                moveDown(mTotalUnconsumed);
            }
        }
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        // Each new gesture starts with no pull distance.
        mTotalUnconsumed = 0;
    }

    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls, and none while disabled.
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void onStopNestedScroll(View target) {
        this.mNestedScrollingParentHelper.onStopNestedScroll(target);
        // Releasing with the header open hands off to moveCancel; a gesture that never pulled
        // skips that step.
        if (mTotalUnconsumed > 0) {
            moveCancel();
            mTotalUnconsumed = 0;
        }
        // Clears the stored parent offset so it does not skew the next gesture.
        mParentOffsetInWindow[1] = 0;
        stopNestedScroll();
    }

    public void requestDisallowInterceptTouchEvent(boolean b) {
        // Disallow requests are dropped when the content cannot nested-scroll, that is a
        // pre-Lollipop AbsListView or a child with nested scrolling off, so the flag of this
        // layout and its ancestors is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && mChildView instanceof AbsListView
                || (mChildView != null && !ViewCompat.isNestedScrollingEnabled(mChildView))) {
            // Nope.
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setRefreshing(boolean refreshing) {
        // A request that matches the current state is ignored.
        if (isRefreshing == refreshing) {
            return;
        }
        if (refreshing) {
            autoRefresh();
        } else {
            finishRefresh();
        }
    }

    public boolean startNestedScroll(int axes) {
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mNestedScrollingChildHelper.stopNestedScroll();
    }

    /**
     * Starts a user-triggered refresh and notifies the header before the RefreshListener. It is
     * called from moveCancel once a pull passes the threshold.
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
