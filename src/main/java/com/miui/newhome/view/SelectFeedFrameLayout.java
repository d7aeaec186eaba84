/*
 * Shows a floating activity icon (the child with id select_floating_icon) that can be tapped or
 * dragged. A ViewDragHelper drags it, clamps it to bounds set in onLayout, and on release snaps it
 * to the left or right edge and saves that spot through FloatingAdSpUtils. onLayout places the
 * icon at the saved spot, or, when none exists, at the spot the ActivityModel asks for.
 * initFloatingView and updateFloatingView supply the model. While the caller reports scrolling,
 * the icon fades and slides aside, and it comes back 2 s after idle. onDestroy drops the pending
 * restore and cancels the running animation.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.ad.FloatingAdManager;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.active.ActiveUrlUtil;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.FloatingAdSpUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.activities.ActivityModel;
import com.miui.newhome.view.gestureview.header.TopActivityView;
import com.qxr.feed.R;

/**
 * 挂件：显示activity入口，可以点击，可以拖动
 */
public class SelectFeedFrameLayout extends FrameLayout {
    protected static final String TAG = "SelectFeedRelativeLayout";
    private static final String LOCATION_RIGHT_DOWN = "right_down";
    private static final String LOCATION_RIGHT_MIDDLE = "right_middle";
    /**
     * Used for both the fade-out and the restore animation.
     */
    private static final long ANIM_DURATION = 200L; // ms
    /**
     * Icon alpha while scrolling; changeFloatingView only starts its animation when alpha is
     * exactly 1.0, so it does not restart while already faded.
     */
    private static final float ANIM_ALPHA = 0.50f;
    /**
     * Keys in FloatingAdSpUtils for the icon's saved left and top, read in onFinishInflate and
     * written on each drag release.
     */
    private static final String KEY_LOCATION_X = "location_x";
    private static final String KEY_LOCATION_Y = "location_y";

    /**
     * Slide distance in pixels, computed once at class load; changeFloatingView picks its sign
     * from the edge the icon sits on.
     */
    private static final int ANIM_TRANS_X = DisplayUtil.dip2px(50);

    /**
     * -1 for both X and Y means no saved position; onLayout, initFloatingView and
     * updateFloatingView all test for that. Both values are also overwritten on every drag move by
     * onViewPositionChanged.
     */
    private int mButtonLocationX = -1;
    private int mButtonLocationY = -1;
    /**
     * When false, onInterceptTouchEvent always returns true, so no child gets touches.
     */
    protected boolean mOperationEnable = true;
    /**
     * Created on the first idle scroll state and then reused; changeFloatingView and onDestroy
     * remove it from the queue.
     */
    private Runnable mResetAnimRunnable;

    //在组件上层中，可以点击，可以拖动
    private ViewDragHelper mViewDragHelper;
    private TopActivityView mFloatingActiveView;


    private ActivityModel mActivityModel;

    /**
     * Drag bounds for the icon's left and top edges. Start and top are fixed at inflate time; end
     * and bottom are recomputed on each layout.
     */
    private int mMaxEndLoaction;
    private int mMinStartLocation;
    private int refreshButtonWidth, refreshButtonHeight;
    private int mMaxBottomLocation;
    private int mMinTopLocation;
    /**
     * Set on each ACTION_DOWN to whether the touch falls strictly inside the icon, then kept for
     * the rest of the gesture.
     */
    boolean mDragable = false;

    /**
     * True while the ViewDragHelper has taken the gesture; onViewReleased clears it.
     */
    private boolean mProcessMoveEvent;

    public SelectFeedFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SelectFeedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFeedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDestroy() {
        if (mResetAnimRunnable != null) {
            removeCallbacks(mResetAnimRunnable);
            mResetAnimRunnable = null;
        }
        if (mFloatingActiveView != null) {
            mFloatingActiveView.animate().cancel();
        }
    }

    public boolean floatingViewVisible() {
        return mFloatingActiveView != null && mFloatingActiveView.getVisibility() == VISIBLE;
    }

    public void setFloatingViewVisible(boolean visible) {
        if (mFloatingActiveView != null) {
            mFloatingActiveView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 悬浮按钮
        mFloatingActiveView = findViewById(R.id.select_floating_icon);

        // The callback lets the helper capture only the floating icon.
        mViewDragHelper = ViewDragHelper.create(this, new ViewDragCallBack());

        mMinStartLocation = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        mMinTopLocation = getResources().getDimensionPixelOffset(R.dimen.dp_16_67);
        // A default of -1 leaves the icon without a saved position, so onLayout uses the model's
        // icon location instead.
        mButtonLocationY = FloatingAdSpUtils.getInstance().getInt(KEY_LOCATION_Y, -1);
        mButtonLocationX = FloatingAdSpUtils.getInstance().getInt(KEY_LOCATION_X, -1);

        refreshButtonHeight = getResources().getDimensionPixelOffset(R.dimen.dp_66_67);
        refreshButtonWidth = getResources().getDimensionPixelOffset(R.dimen.dp_66_67);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // Strict comparisons, so a touch exactly on the icon's edge does not start a drag.
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (mFloatingActiveView != null) {
                mDragable = x > mFloatingActiveView.getLeft()
                        && x < mFloatingActiveView.getRight()
                        && y > mFloatingActiveView.getTop()
                        && y < mFloatingActiveView.getBottom();
            }
        }

        // Because mDragable persists from ACTION_DOWN, every later event of the gesture is also
        // fed to the helper, and the parent stays blocked from intercepting.
        if (mDragable) {
            getParent().requestDisallowInterceptTouchEvent(true);
            mProcessMoveEvent = mViewDragHelper.shouldInterceptTouchEvent(ev);
        }
        // Intercepts when the helper captured the icon, when FrameLayout would, or when operation
        // is disabled.
        return mProcessMoveEvent || super.onInterceptTouchEvent(ev) || !mOperationEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only gestures the helper captured are handled here; anything else returns false.
        if (mProcessMoveEvent) {
            mViewDragHelper.processTouchEvent(event);
        }
        return mProcessMoveEvent;
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation started by settleCapturedViewAt in onViewReleased, redrawing
        // each frame until the icon reaches its edge.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Resources resources = getResources();
        // Lowest allowed top: height minus icon height minus one dp_56_67 margin, and in scroll
        // modes 1 and 2 one more margin. For example, with height 2000, icon 200 and margin 170,
        // this gives 1630, or 1460 in those modes.
        mMaxBottomLocation = getHeight() - refreshButtonHeight
                - getResources().getDimensionPixelSize(R.dimen.dp_56_67);
        int mode = Settings.getScrollMode();
        if (mode == 1 || mode == 2) {
            mMaxBottomLocation -= getResources().getDimensionPixelSize(R.dimen.dp_56_67);
        }
        // Largest allowed left, which is also the right snap edge: for example, width 1080 minus
        // icon 200 minus margin 24 gives 856.
        mMaxEndLoaction = getWidth() - refreshButtonWidth - resources.getDimensionPixelSize(R.dimen.dp_8);

        int rightPadding = mMaxEndLoaction;
        int topDragButton = mButtonLocationY;
        // A saved top outside [min top, max bottom] falls back to the min top; this also covers
        // the -1 "not saved" value.
        if (topDragButton > mMaxBottomLocation || topDragButton < mMinTopLocation) {
            topDragButton = mMinTopLocation;
        }
        int leftDragButton = mButtonLocationX;
        if (mFloatingActiveView != null) {
            // With no saved position, a model is needed. Returning early leaves the icon wherever
            // FrameLayout's own layout put it.
            if (mButtonLocationX == -1 && mButtonLocationY == -1) {
                // 如果activitymodel为空，直接return
                if (mActivityModel == null) {
                    return;
                }
                if (!TextUtils.isEmpty(mActivityModel.getIconLocation())) {
                    // "right_down" puts the icon at the lowest allowed top and "right_middle" at
                    // half of it. Any other value keeps the min top. The left edge is always the
                    // right snap edge.
                    switch (mActivityModel.getIconLocation()) {
                        case LOCATION_RIGHT_DOWN:
                            topDragButton = mMaxBottomLocation;
                            break;
                        case LOCATION_RIGHT_MIDDLE:
                            topDragButton = mMaxBottomLocation / 2;
                            break;
                    }
                }
                leftDragButton = rightPadding;

                mFloatingActiveView.layout(leftDragButton, topDragButton, leftDragButton +
                        refreshButtonWidth, topDragButton + refreshButtonHeight);
            } else {
                // A saved position uses the saved left as it is; only the top was range-checked
                // above.
                mFloatingActiveView.layout(leftDragButton, topDragButton, leftDragButton +
                        refreshButtonWidth, topDragButton + refreshButtonHeight);
            }
        }
    }

    public void setOperationEnable(boolean enable) {
        mOperationEnable = enable;
    }

    /**
     * A null activity does nothing. A hidden activity hides the icon and keeps the previous model.
     * Otherwise this stores the model, relays out only when no position is saved, binds the view,
     * starts its timer and reports one exposure. The icon view must exist, since it is used
     * without a null check.
     */
    public void initFloatingView(ActivityModel activity) {
        if (activity == null) {
            return;
        }

        if (!FloatingAdManager.shouldShowActivity(activity)) {
            // 不展示，就移除挂件
            mFloatingActiveView.setVisibility(GONE);
            return;
        }

        mActivityModel = activity;
        // 位置有存储信息，不需要重新布局了
        if (mButtonLocationX == -1 && mButtonLocationY == -1) {
            requestLayout();
        }

        mFloatingActiveView.setActivity(activity);
        mFloatingActiveView.startTabHeadTimer();

        floatingViewExpose();

        FloatingAdManager.recordExposure(activity);

    }

    /**
     * Unlike initFloatingView, this neither starts the timer nor reports exposure. A null activity
     * hides the icon but keeps the old model.
     */
    public void updateFloatingView(ActivityModel activity) {
        if (activity != null) {
            mActivityModel = activity;
            // 位置有存储信息，不需要重新布局了
            if (mButtonLocationX == -1 && mButtonLocationY == -1) {
                requestLayout();
            }

            mFloatingActiveView.setActivity(activity);
        } else {
            mFloatingActiveView.setVisibility(View.GONE);
        }
    }

    ///////////////////////////////////////////////////////////////
    /// floating view animation begin
    public void onPageHide() {
        if (floatingViewVisible()) {
            // Passes the view's own mDurationTime when stopping, and only while the icon is shown.
            mFloatingActiveView.stopTabHeadTimer(mFloatingActiveView.mDurationTime);
        }
    }

    public void onPageShow() {
        if (floatingViewVisible()) {
            mFloatingActiveView.startTabHeadTimer();
        }
    }

    /**
     * Ignored when the icon is missing or not visible. IDLE schedules the restore; DRAGGING and
     * SETTLING fade and slide the icon.
     */
    public void onScrollStateChanged(int newState) {
        LogUtil.e(TAG, "onScrollStateChanged(" + newState + ")");

        if (mFloatingActiveView == null || mFloatingActiveView.getVisibility() != VISIBLE) {
            return;
        }

        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                resetFloatingView();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                changeFloatingView();
                break;
        }
    }

    private void changeFloatingView() {
        LogUtil.d(TAG, "changeFloatingView---");
        // 状态不为idle，进行平移和透明度的调整动画
        removeCallbacks(mResetAnimRunnable);
        if (mFloatingActiveView.getAlpha() == 1.0f) {
            // An icon snapped exactly to the left edge slides left by ANIM_TRANS_X; any other
            // position slides right.
            mFloatingActiveView.animate().translationX(mButtonLocationX == mMinStartLocation ? -ANIM_TRANS_X : ANIM_TRANS_X).alpha(ANIM_ALPHA).setDuration(ANIM_DURATION).start();
        }
    }

    private void resetFloatingView() {
        // 状态idle时，重置view的状态
        if (mResetAnimRunnable == null) {
            mResetAnimRunnable = () -> {
                mFloatingActiveView.animate().translationX(0).alpha(1.0f).setDuration(ANIM_DURATION).start();
            };
        }
        // The restore runs 2000 ms after idle unless scrolling starts again first and removes it.
        postDelayed(mResetAnimRunnable, 2000);
    }

    private void floatingViewExpose() {
        // 记录一次曝光
        OneTrackEvents.reportActivityIconClick("operation_icon_expose", mActivityModel);
        // Needs mActivityModel to be set, which initFloatingView does just before calling this.
        ActiveUrlUtil.reportUrl(mActivityModel.getExposureLink(),mActivityModel.isMacroSwitch(),mActivityModel.isOaidEncodeSwitch());
    }

    /// floating view animation end
    ///////////////////////////////////////////////////////////////

    private void saveRefreshButtonLocation(int mLeft, int mTop) {
        // Persisted so that onFinishInflate restores this spot the next time the layout is
        // inflated.
        FloatingAdSpUtils.getInstance().saveInt(KEY_LOCATION_X, mLeft);
        FloatingAdSpUtils.getInstance().saveInt(KEY_LOCATION_Y, mTop);
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the left edge within [mMinStartLocation, mMaxEndLoaction]; for example, 900
            // with an end of 856 becomes 856.
            return Math.max(mMinStartLocation,
                    Math.min(mMaxEndLoaction, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(mMinTopLocation,
                    Math.min(mMaxBottomLocation, top));
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mFloatingActiveView;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // Indexes of 3 and above are shifted down by 3 before the default mapping; for
            // example, 4 becomes 1.
            if (index >= 3) {
                index = index - 3;
            }
            return super.getOrderedChildIndex(index);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Keeps the in-memory position current on every move. The position is only persisted
            // on release.
            mButtonLocationX = left;
            mButtonLocationY = top;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            mProcessMoveEvent = false;
            int left;
            // Snaps by the icon's centre. For example, with width 1080, icon 200 and left 300, the
            // centre is 400, which is under 540, so the icon snaps to the left edge. The top is
            // kept.
            if (mButtonLocationX + mFloatingActiveView.getWidth() / 2 < getWidth() / 2) {
                left = mMinStartLocation;
            } else {
                left = mMaxEndLoaction;
            }
            int top = mButtonLocationY;
            mViewDragHelper.settleCapturedViewAt(left, top);
            // Saves the snap target right away rather than after the settle animation ends.
            saveRefreshButtonLocation(left, top); // 记录位置
            invalidate();
        }
    }

}
