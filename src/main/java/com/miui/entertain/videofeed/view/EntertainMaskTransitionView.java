/*
 * Full-screen shaded mask with a slogan image that is laid over a parent and then faded out on a
 * timer. addCover attaches it at full alpha. scheduleTask posts one runnable that starts a 400 ms
 * alpha fade and calls onScheduleStart, and a second that fires 400 ms later and calls
 * onCoverOver; removeScheduleTask cancels both, and removeCover detaches the view. The static
 * isAddCover flag is set by addCover and cleared by removeCover or the cover-over runnable. The
 * view consumes every touch and passes nested scrolling to a NestedScrollingChildHelper.
 */
package com.miui.entertain.videofeed.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild3;
import androidx.core.view.NestedScrollingChildHelper;

import com.miui.newhome.util.DisplayUtil;
import com.qxr.feed.R;

public class EntertainMaskTransitionView extends FrameLayout implements IEntertainTransitionPageAction, NestedScrollingChild3 {
    /**
     * Delay before the fade starts on the normal path; the cover-over callback follows after a
     * further ANIMATION_DURATION.
     */
    public static final long COVER_SHOW_TIME = 1400l;
    public static final long ANIMATION_DURATION = 400l;
    public static final String ANIMATION_PROPERTY = "alpha";
    public static final float IMAGE_HORIZONTAL_MARGIN_PROPORTION = 0.31f;
    public static final int IMAGE_VERTICAL_MARGIN_MULTIPLE = 2;
    private ImageView cover;
    private ObjectAnimator objectAnimator;
    private IEntertainTransitionPageAction.IEntertainCoverListener listener;
    /**
     * Static, so it reflects the last cover set or cleared by any instance, not by this view
     * alone.
     */
    public static boolean isAddCover = false;
    private Runnable mAnimationSchedulingRunnable;
    private Runnable mCoverOverSchedulingRunnable;
    private NestedScrollingChildHelper childHelper;

    private void init() {
        childHelper = new NestedScrollingChildHelper(this);
        this.setBackgroundColor(getResources().getColor(R.color.entertain_transition_shadow_color, null));
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover = new ImageView(getContext());
        cover.setImageResource(R.drawable.entertain_slogan_qu_hua_hua);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        //1/4的屏幕高度
        int topBottomMargin = DisplayUtil.getScreenHeight() >> 2;
        // Example on a 1080x2400 screen: top margin 2400 >> 2 = 600 and side margins (int)(1080 *
        // 0.31) = 334, which leaves a 412 px wide column for the image.
        int leftRightMargin = (int) (DisplayUtil.getScreenWidth() * IMAGE_HORIZONTAL_MARGIN_PROPORTION);
        // The bottom margin is the screen height minus the top margin minus dp_63_33. In a parent
        // as tall as the screen, the match-parent image is therefore dp_63_33 tall and starts a
        // quarter of the way down.
        lp.setMargins(leftRightMargin, topBottomMargin, leftRightMargin, DisplayUtil.getScreenHeight() - topBottomMargin - getResources().getDimensionPixelSize(R.dimen.dp_63_33));
        cover.setLayoutParams(lp);
        this.addView(cover);
        // With a single target value the animator fades from the current alpha to 0, which is why
        // addCover resets alpha to 1 before reuse.
        objectAnimator = ObjectAnimator.ofFloat(this, ANIMATION_PROPERTY, 0.0f).setDuration(ANIMATION_DURATION);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimationSchedulingRunnable = new AnimationSchedulingRunnable();
        mCoverOverSchedulingRunnable = new CoverOverSchedulingRunable();
    }

    public EntertainMaskTransitionView(@NonNull Context context) {
        super(context);
        init();
    }

    public EntertainMaskTransitionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntertainMaskTransitionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void scheduleTask(boolean fromFirstRec) {
        // The first-recommendation path waits 2000 ms to fade and 2400 ms to finish; the other
        // path waits 1400 ms and 1800 ms. Both keep a 400 ms gap, so the fade completes before
        // onCoverOver.
        if (fromFirstRec) {
            postDelayed(mAnimationSchedulingRunnable, 2000L);
            postDelayed(mCoverOverSchedulingRunnable, 2400L);
        } else {
            postDelayed(mAnimationSchedulingRunnable, COVER_SHOW_TIME);
            postDelayed(mCoverOverSchedulingRunnable, COVER_SHOW_TIME + ANIMATION_DURATION);
        }
    }

    @Override
    public void removeScheduleTask() {
        removeCallbacks(mAnimationSchedulingRunnable);
        removeCallbacks(mCoverOverSchedulingRunnable);
    }

    @Override
    public void setListener(IEntertainTransitionPageAction.IEntertainCoverListener listener) {
        this.listener = listener;
    }

    @Override
    public void addCover(ViewGroup parent) {
        if (parent != null) {
            isAddCover = true;
            // Resets alpha because an earlier fade leaves the view at 0.
            setAlpha(1.0f);
            parent.addView(this);
        }
    }

    @Override
    public void removeCover(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
        }
        // Cleared even when parent is null.
        isAddCover = false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // Nested scroll calls are delegated unchanged to the helper created in init.
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }


    private class AnimationSchedulingRunnable implements Runnable {

        @Override
        public void run() {
            // Starts the fade first, then notifies the listener if one is set.
            objectAnimator.start();
            if (listener != null) {
                listener.onScheduleStart(EntertainMaskTransitionView.this);
            }
        }
    }

    private class CoverOverSchedulingRunable implements Runnable {

        @Override
        public void run() {
            if (listener != null) {
                listener.onCoverOver(EntertainMaskTransitionView.this);
            }
            // Only the flag is cleared; the view stays in its parent until removeCover.
            isAddCover = false;
        }
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type,
                                     @NonNull int[] consumed) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so nothing beneath the mask receives it while the mask is
        // attached.
        return true;
    }
}
