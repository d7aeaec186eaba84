/*
 * A full-screen layout that lets the user drag its content view down to dismiss it, fading a
 * background color as the view moves, and that slides the content in and out with animations.
 * onFinishInflate finds the content view and an optional recycler or web view, and parks the
 * content far below with a transparent background until startEnterAnim brings it up.
 * onInterceptTouchEvent decides from the touch-down point and movement direction whether a gesture
 * belongs to this layout or to a scrollable child; once claimed, onTouchEvent hands events to a
 * ViewDragHelper whose callback clamps, tracks and settles the content view. When the content's
 * top reaches the layout's bottom, by drag or by startExitAnim, the exit listener is called and,
 * unless auto-finish is off while a listener is set or the context is MainActivity, the hosting
 * activity is finished with no transition.
 */
package com.miui.newhome.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.webview.WebViewEx;
import com.qxr.feed.R;

public class ChannelGestureFrameLayout extends FrameLayout {
    /**
     * Duration in milliseconds of both animations, and also the delay before startExitAnim runs
     * its exit callback.
     */
    private static final int ANIM_TIME = 300;
    private View mContentView;
    /**
     * Content top minus the top it has when its bottom meets this layout's bottom: 0 at rest,
     * growing as the content is dragged down.
     */
    private int mContentViewTop;
    public RecyclerView mRecyclerViewChild;
    private Drawable mBackGroundDrawable;
    private WebViewEx mWebViewChild;
    /**
     * True once the drag helper has claimed the gesture, so later MOVE events are intercepted
     * straight away.
     */
    private boolean mStartDrag = false;
    /**
     * Set once the current gesture has been left to a child; reset on each ACTION_DOWN.
     */
    private boolean mNotIntercept = false;
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Whether ACTION_DOWN landed inside the on-screen visible area of the recycler view, or of the
     * web view when there is no recycler view.
     */
    private boolean mTouchDownOnContentView;
    private ViewDragHelper mViewDragHelper;
    private int mMinimumVelocity;
    private int mTouchSlop;
    private ExitAnimListener mExitAnimListener;
    /**
     * When false and an exit listener is set, the listener runs in place of finishing the
     * activity.
     */
    private boolean mAutoFinish = true;

    /**
     * Both callbacks default to doing nothing, so a listener overrides only what it needs.
     */
    public interface ExitAnimListener {
        default void onExitAnimEnd() {
        }

        default void oEnterAnimEnd() {
        }
    }

    public void setAutoFinish(boolean autoFinish) {
        mAutoFinish = autoFinish;
    }

    /**
     * Lets the helper capture only the content view and turns its vertical position into
     * background alpha and dismissal.
     */
    private class DragHelperCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == mContentView;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Keeps the content from rising above the spot where its bottom meets the layout's
            // bottom, with no lower limit; for a 2000 px layout and 1200 px content, top never
            // goes below 800.
            return Math.max(getHeight() - mContentView.getHeight(), top);
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            // A nonzero range tells the helper the content can move vertically; it uses the full
            // layout height.
            return getHeight();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // With a 2000 px layout, 1200 px content and top 1400, the offset is 600 and alpha is
            // (1 - 0.7) * 255 = 76; alpha depends on top over layout height, not on the offset.
            mContentViewTop = top - getHeight() + mContentView.getHeight();
            mBackGroundDrawable.setAlpha((int) ((1f - (float) (top) / getHeight()) * 255));
            invalidate();

            // Top equal to the layout height means the content has slid fully out of view.
            if (top == getHeight()) {
                if (mExitAnimListener != null) {
                    mExitAnimListener.onExitAnimEnd();
                    if (!mAutoFinish) {
                        return;
                    }
                }
                Context context = getContext();
                // MainActivity is never finished from here, whatever the listener does.
                if (getContext() instanceof MainActivity) {
                    return;
                }
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                    // No window transition is played, since the content has already slid out.
                    activity.overridePendingTransition(0, 0);
                }
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Dismisses on a downward fling faster than the system minimum, or when not moving up
            // and the offset passes half the layout height; with a 2000 px layout and zero
            // velocity, offset 1100 dismisses and 900 snaps back.
            if (yvel > mMinimumVelocity || (yvel >= 0 && mContentViewTop > getHeight() / 2)) {
                // Settling to top equal to the layout height later hits the dismissal branch in
                // onViewPositionChanged.
                mViewDragHelper.settleCapturedViewAt(0, getHeight());
                invalidate();
            } else {
                mViewDragHelper.settleCapturedViewAt(0, getHeight() - mContentView.getHeight());
                invalidate();
            }
        }
    }

    public ChannelGestureFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ChannelGestureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelGestureFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void computeScroll() {
        // Moves the settling view one frame at a time; invalidating while it still moves keeps
        // frames coming.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public float getContentViewTranslateY() {
        return mContentView.getTranslationY();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drawable is kept so its alpha can be changed during drags and animations.
        mBackGroundDrawable = new ColorDrawable(getResources().getColor(R.color.channel_root_bg));
        setBackground(mBackGroundDrawable);
        mContentView = findViewById(com.kwad.sdk.R.id.content);
        mViewDragHelper = ViewDragHelper.create(this, new DragHelperCallBack());
        // These lookups may return null; the touch logic checks both before using them.
        mRecyclerViewChild = findViewById(R.id.recycler_view);
        mWebViewChild = findViewById(R.id.web_view);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        // Parks the content far below the screen until startEnterAnim, with the background fully
        // transparent.
        mContentView.setTranslationY(10000);
        mBackGroundDrawable.setAlpha(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once the helper owns the gesture, each move goes straight to onTouchEvent.
        if (event.getAction() == MotionEvent.ACTION_MOVE && mStartDrag) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the give-up flag and records raw screen coordinates.
                mNotIntercept = false;
                mDownX = event.getRawX();
                mDownY = event.getRawY();

                // If neither child exists, the rect stays empty and the touch counts as outside
                // the content.
                Rect rect = new Rect();
                int[] location = {0, 0};
                if (mRecyclerViewChild != null) {
                    mRecyclerViewChild.getLocalVisibleRect(rect);
                    mRecyclerViewChild.getLocationOnScreen(location);
                } else if (mWebViewChild != null) {
                    mWebViewChild.getLocalVisibleRect(rect);
                    mWebViewChild.getLocationOnScreen(location);
                }

                // The visible rect is in the child's own coordinates; shifting it by the child's
                // screen position makes it comparable with raw touch points.
                rect.offset(location[0], location[1]);
                mTouchDownOnContentView = rect.contains((int) mDownX, (int) mDownY);
                break;
            // UP, CANCEL and other actions go to the helper, and its answer replaces mStartDrag.
            default:
                mStartDrag = mViewDragHelper.shouldInterceptTouchEvent(event);
                return mStartDrag;
        }
        // After giving up once, the layout stays out until the next ACTION_DOWN.
        if (mNotIntercept) {
            return false;
        }

        float xDiff = event.getRawX() - mDownX;
        float yDiff = event.getRawY() - mDownY;

        // Upward movement, or mostly sideways movement past the slop, goes to the children; with
        // slop 16, xDiff 30 and yDiff 10 gives up.
        if (yDiff < 0 || (Math.abs(xDiff) > mTouchSlop && Math.abs(xDiff) > Math.abs(yDiff))) {
            mNotIntercept = true;
            return false;
        }
        // Pulling down on a list that can still scroll toward its top scrolls the list instead of
        // dragging; only the argument's sign is checked.
        if (yDiff > mTouchSlop && mTouchDownOnContentView && mRecyclerViewChild != null) {
            if (mRecyclerViewChild.canScrollVertically(-mTouchSlop)) {
                mNotIntercept = true;
                return false;
            }
        }
        if (yDiff > mTouchSlop && mTouchDownOnContentView && mWebViewChild != null ) {
            // Same rule for the web view, checked through its inner view.
            if (mWebViewChild.getView().canScrollVertically(-mTouchSlop)) {
                mNotIntercept = true;
                return false;
            }
        }

        // ACTION_DOWN also reaches here, so the helper sees each gesture's start and mStartDrag is
        // reset for it.
        mStartDrag = mViewDragHelper.shouldInterceptTouchEvent(event);
        return mStartDrag;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the drag offset after the normal layout, so a relayout mid-drag does not snap
        // the content back.
        ViewCompat.offsetTopAndBottom(mContentView, mContentViewTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A DOWN reaching here went unclaimed by children, so this layout takes the whole
            // gesture.
            mStartDrag = true;
        }
        if (mStartDrag) {
            mViewDragHelper.processTouchEvent(event);
            // Hides the soft keyboard while dragging.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
        // Returning false lets this gesture's events go elsewhere.
        return mStartDrag;
    }

    public void setContentViewTranslateY(float translationY) {
        mContentView.setTranslationY(translationY);
    }

    public void setExitAnimListener(ExitAnimListener exitAnimListener) {
        mExitAnimListener = exitAnimListener;
    }

    public void startEnterAnim() {
        // Over 300 ms after a 50 ms delay, alpha goes 0 to 255 and translation from the content
        // height to 0; at fraction 0.5 with 1200 px content, translation is 600 and alpha 127.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_TIME);
        animator.setStartDelay(50);
        animator.addUpdateListener(animation -> {
            float interpolation = animation.getAnimatedFraction();

            mBackGroundDrawable.setAlpha((int) (interpolation * 255));
            mContentView.setTranslationY(mContentView.getHeight() * (1 - interpolation));
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The enter callback is posted to the main thread after the animation ends.
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    if (mExitAnimListener != null) {
                        mExitAnimListener.oEnterAnimEnd();
                    }
                });
            }
        });
    }

    public void startExitAnim() {

        // The value runs 1 to 0, so the content slides down by its own height as the background
        // fades out.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(ANIM_TIME);

        animator.addUpdateListener(animation -> {
            float interpolation = (float) animation.getAnimatedValue();

            mBackGroundDrawable.setAlpha((int) (interpolation * 255));
            mContentView.setTranslationY(mContentView.getHeight() * (1 - interpolation));
        });
        // The choice uses this layout's own translation, not the content's: eased when it is zero,
        // linear otherwise.
        animator.setInterpolator(getTranslationY() == 0 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator());
        animator.start();
        // The exit path runs on a timer of the same length as the animation, not on its end
        // callback, and repeats the drag-dismissal steps.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            if (mExitAnimListener != null) {
                mExitAnimListener.onExitAnimEnd();
                if (!mAutoFinish) {
                    return;
                }
            }

            if(getContext() instanceof MainActivity) {
                return;
            }
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                activity.finish();
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        }, ANIM_TIME);
    }
}
