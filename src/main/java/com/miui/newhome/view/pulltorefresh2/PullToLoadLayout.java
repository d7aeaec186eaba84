/*
 * Frame layout that adds pull-down-to-refresh on top of its first child through nested scrolling,
 * acting as a scroll parent to that child and as a scroll child to its own parent. initHeadView
 * must run once the child is present: it records the child and inserts a zero-height header
 * container at index 0. While the child is at its top, downward touch scroll it leaves unconsumed
 * builds up in mTotalUnconsumed. moveDown turns that into a damped translation of the child and a
 * matching header height. When the scroll stops, moveCancel either snaps to mHeadHeight and starts
 * a refresh, or springs back to zero. setRefreshing(false) later animates everything back and
 * calls the header's onComlete.
 */
package com.miui.newhome.view.pulltorefresh2;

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

public class PullToLoadLayout extends NewHomeFrameLayout implements NestedScrollingParent2, NestedScrollingChild3 {

    /**
     * Duration in milliseconds for the snap, spring-back and collapse animations.
     */
    public static final int ANIM_DURATION = 200;

    protected IPullToLoadHeader mPullToRefreshHeader;

    protected FrameLayout mHeadLayout;

    private PullToLoadListener mRefreshListener;
    private View mChildView;
    private final int[] mParentOffsetInWindow = new int[2];

    private static final String TAG = "PullToLoadLayout";
    protected boolean isRefreshing;

    /**
     * Raw pull distance in pixels collected from unconsumed downward scroll, before damping; a
     * value above zero means a pull is in progress.
     */
    private float mTotalUnconsumed;

    private DecelerateInterpolator decelerateInterpolator;
    /**
     * 刷新区域的总高度
     */
    protected float mHeadHeight;

    NestedScrollingChildHelper mNestedScrollingChildHelper;

    NestedScrollingParentHelper mNestedScrollingParentHelper;


    public PullToLoadLayout(Context context) {
        this(context, null);
    }

    public PullToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 结束刷新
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
        // While still refreshing with the child not yet moved off zero, the collapse is retried
        // every 100 ms, so it never runs before the child has moved.
        if (mChildView.getTranslationY() == 0 && isRefreshing) {
            postDelayed(this::finishRefreshing, 100);
            return;
        }
        View view = mChildView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", ViewCompat.getTranslationY(view), 0);
        animator.addUpdateListener(animation1 -> {
            float animatorValue = ViewCompat.getTranslationY(mChildView);
            // The header height follows the child's current translation on each frame, so the gap
            // above the child stays filled by the header.
            mHeadLayout.getLayoutParams().height = (int) animatorValue;
            mHeadLayout.requestLayout();
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mHeadLayout.setTranslationY(0);
                // Pins the header to zero height on end, because the per-frame int cast may leave
                // it a pixel off.
                mHeadLayout.getLayoutParams().height = 0;
                mHeadLayout.requestLayout();
                isRefreshing = false;
                if (mPullToRefreshHeader != null) {
                    mPullToRefreshHeader.onComlete(PullToLoadLayout.this);
                }
            }
        });
        animator.setDuration(ANIM_DURATION).start();
    }

    private void init() {
        // In the layout editor the nested-scroll helpers are left null.
        if (isInEditMode()) {
            return;
        }
        // A factor of 10 gives a curve of 1 - (1 - x)^20, which saturates quickly and damps long
        // pulls strongly.
        decelerateInterpolator = new DecelerateInterpolator(10);
        //视图层  惯性移动
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
        //滚动事件监听
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * 向下拉时，松开回弹动画
     */
    private void moveCancel() {
        if (mChildView != null) {
            // Requires initHeadView to have run. The threshold test here is >= on the child's
            // translation, while moveDown reports releasable only when the header height is
            // strictly greater.
            if (ViewCompat.getTranslationY(mChildView) >= mPullToRefreshHeader.getCanReleaseHeight()) {
                //如果刷新高度大于可刷新线
                createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, ANIM_DURATION);
                // Only a release past the threshold marks the layout as refreshing and notifies
                // the header and listener.
                updateListener();
            } else {
                //否则回退到初始位置
                createAnimatorTranslationY(mChildView, 0, mHeadLayout, ANIM_DURATION);
            }
        }
    }

    private void moveDown(float overScrollTop) {
        if (!isEnabled()) {
            return;
        }
        float height = getHeight();

        //缩放的进度
        float percent = overScrollTop / height / 2f;
        float interpolation = decelerateInterpolator.getInterpolation(percent);

        float value = overScrollTop * interpolation / 2;
        //真实刷新的进度
        float progress = value / mHeadHeight;
        mHeadLayout.getLayoutParams().height = (int) value;
        mHeadLayout.requestLayout();

        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onPull(this, progress);
            if (mHeadLayout.getLayoutParams().height > mPullToRefreshHeader.getCanReleaseHeight()) {
                //能刷新
                mPullToRefreshHeader.onCanRelease(this, true);
            } else {
                mPullToRefreshHeader.onCanRelease(this, false);
            }
        }
        if (mChildView != null) {
            ViewCompat.setTranslationY(mChildView, value);
        }
    }


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Unlike updateListener, this path notifies the header but never calls mRefreshListener.
        isRefreshing = true;
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onRefreshing(this);
            if (mChildView != null) {
                createAnimatorTranslationY(mChildView, mHeadHeight, mHeadLayout, ANIM_DURATION);
            }
        }
    }

    /**
     * Animates the child's translationY from its current value to y with a decelerating curve. The
     * header height tracks the translation each frame and is set to exactly y at the end.
     */
    public void createAnimatorTranslationY(View childView, final float y, final FrameLayout headlayout, long time) {
        View view = childView;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", ViewCompat.getTranslationY(view), y);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = ViewCompat.getTranslationY(view);
                headlayout.getLayoutParams().height = (int) animatorValue;
                headlayout.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                headlayout.getLayoutParams().height = (int) y;
                headlayout.requestLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, @Nullable int[] offsetInWindow,
                                        int type) {
        // Forwards to the seven-argument version with a fresh consumed array and always reports
        // true, whatever the parent consumed.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, new int[]{0, 0});
        return true;
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Errors while restoring saved child state are logged and swallowed instead of
        // propagating.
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
        //所有的依赖关系的View调用接口
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    /**
     * Must be called after the scrolling child has been added, since getChildAt(0) is taken as the
     * child before the header is inserted at index 0.
     */
    public void initHeadView(IPullToLoadHeader pullToRefreshHeader) {
        Context context = getContext();
        mChildView = getChildAt(0);
        FrameLayout headLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
        frameLayoutParams.gravity = Gravity.TOP;
        headLayout.setLayoutParams(frameLayoutParams);
        this.mHeadLayout = headLayout;

        //插入下拉视图
        this.mPullToRefreshHeader = pullToRefreshHeader;
        // Read once here, so later changes to the header's height are not picked up.
        mHeadHeight = mPullToRefreshHeader.getHeight();
        mHeadLayout.addView(mPullToRefreshHeader.getView(), -1, -1);
        addView(mHeadLayout, 0);
    }

    public boolean isPull() {
        // True between the first pulled pixel and the end of the nested scroll, when
        // onStopNestedScroll resets the count.
        return mTotalUnconsumed != 0;
    }

    public boolean isRefreshing() {
        // A disabled layout reports not refreshing even while the flag is set.
        if (isEnabled()) {
            return isRefreshing;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {

        // While a pull is showing and the finger scrolls the content upward, the pull shrinks
        // before the child scrolls. For example, with 30 px pulled and dy 50, 30 px is consumed,
        // the pull drops to 0 and the child receives the remaining 20.
        if (isEnabled() && mTotalUnconsumed > 0 && dy > 0 && !isRefreshing) {
            //如果需要下拉刷新的高度大于0 && 手指向上滚动
            if ((dy) > mTotalUnconsumed) {
                consumed[1] += (int) mTotalUnconsumed;
                mTotalUnconsumed = 0;
            } else {
                mTotalUnconsumed -= dy;
                consumed[1] += dy;
            }
            moveDown(mTotalUnconsumed);
        } else {
            //其余的情况 事件运输 回调给RecycleView
            mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);
        }
    }

    /**
     * Reused on every onNestedScroll call so that no array is allocated per scroll event.
     */
    int[] scrollConsumed = new int[2];

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {

        // Cleared first because the parent adds its consumption into this array.
        scrollConsumed[0] = 0;
        scrollConsumed[1] = 0;
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                mParentOffsetInWindow, type, scrollConsumed);

        if (isEnabled()) {
            //拉到顶 && 手指向下移动
            if (!isRefreshing && type == ViewCompat.TYPE_TOUCH && dyUnconsumed < 0) {
                // Subtracts the downward distance the outer parent consumed and adds any window
                // shift it caused. With dyUnconsumed -20 and nothing consumed above, offset is -20
                // and the pull grows by 20 px.
                int offset = dyUnconsumed - scrollConsumed[1] + mParentOffsetInWindow[1];
                if (offset < 0) {
                    mTotalUnconsumed += Math.abs(offset);
                    //顶部下拉刷新
                    moveDown(mTotalUnconsumed);
                }
            } else {
                //防止惯性
                if (type == ViewCompat.TYPE_NON_TOUCH && dyUnconsumed != 0 && scrollConsumed[1] == 0) {
                    // For a fling the parent did not absorb, the target's non-touch nested scroll
                    // is stopped, so a fling never starts a pull.
                    if (target instanceof NestedScrollingChild2) {
                        ((NestedScrollingChild2) target).stopNestedScroll(type);
                    }
                }
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        //startNestedScroll(nestedScrollAxes) = false dispatchNestedPreScroll 不执行
        startNestedScroll(nestedScrollAxes, type);
        // Before answering, nested scrolling is started toward this layout's own parent, so later
        // pre-scroll dispatches have a receiver. Only vertical scrolls are accepted, and only
        // while enabled.
        return isEnabled() && ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        // Settling happens only when a pull was built up; it then either snaps to refresh or
        // springs back.
        if (mTotalUnconsumed > 0) {
            moveCancel();
            mTotalUnconsumed = 0;
        }
        // 我们不再需要消耗更多的嵌套滚动
        mParentOffsetInWindow[1] = 0;
        stopNestedScroll(type);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // The request is dropped for a pre-Lollipop AbsListView child or a child with nested
        // scrolling disabled, and otherwise passed up.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && this.mChildView instanceof AbsListView)
                || (this.mChildView != null && !ViewCompat.isNestedScrollingEnabled(this.mChildView))) {
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    public void setOnRefreshListener(PullToLoadListener listener) {
        this.mRefreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Ignores repeated requests for the current state; false goes through a posted collapse
        // rather than running immediately.
        if (isRefreshing == refreshing) return;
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

    public void updateListener() {
        // Called from moveCancel after a release past the threshold; the flag blocks further
        // pulling in onNestedPreScroll and onNestedScroll until finishRefreshing clears it.
        isRefreshing = true;
        if (mPullToRefreshHeader != null) {
            mPullToRefreshHeader.onRefreshing(this);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }


    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type, @NonNull int[] consumed) {
        //handler NestedScrolling Scroll Event
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }
}
