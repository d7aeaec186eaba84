/*
 * Lets the user drag a whole activity to the right to close it. attachToActivity moves the
 * window's content under this layout, and a ViewDragHelper, fed from onInterceptTouchEvent and
 * onTouchEvent, drags that content horizontally while dispatchDraw dims the uncovered area.
 * Touches stay with children when they land on a horizontal scroller that can still move back or
 * on the interceptor's view, or when they move too steeply. On release the content settles either
 * fully right, which finishes the activity, or back to 0. The drag target and the activity both
 * come from attachToActivity, so nothing can be captured before it runs.
 */
package com.miui.newhome.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.util.ActivityUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 手势右滑finish的功能viewgroup
 */

@TargetApi(14)
public class SwipeBackLayout extends FrameLayout {

    private static final String TAG = "SwipeBackLayout";
    /**
     * A move counts as horizontal only when its vertical distance is under 0.4 times its
     * horizontal distance: 100 px across with 30 px down qualifies, but 100 px across with 50 px
     * down does not.
     */
    private static final float SWIPE_SENSITIVITY = 0.4f; // 滑动后退触动的灵敏度
    /**
     * Release speed in pixels per second above which a rightward fling closes the activity,
     * however far the content has moved.
     */
    private static float MIN_VELOCIT_X = 2500;

    private ViewDragHelper mViewDragHelper;
    private View mContentView; // 拖拽的view
    private Activity mActivity;
    private Drawable mShadowDrawable; // 左侧的阴影图片

    private int mTouchSlop;
    /**
     * Last content offset reported by the drag helper; onLayout reapplies it, so a relayout during
     * a drag does not snap the content back.
     */
    private int mContentViewLeft;
    private int mContentViewTop;
    /**
     * True once the current gesture belongs to the drag helper; reset on each ACTION_DOWN.
     */
    private boolean mHandled = false;

    // onlayout的时候找到的所有可横向滑动的子view
    private List<ViewPager> mViewPagers = new LinkedList<>();
    private List<HorizontalScrollView> svs = new LinkedList<>();
    private List<Gallery> gallerys = new LinkedList<>();

    /**
     * Raw coordinates of the last ACTION_DOWN, used to measure how far a later move has gone and
     * in which direction.
     */
    private int downX;
    private int downY;

    /**
     * Width that scales the dim overlay in dispatchDraw.
     */
    private int screenWidth ;

    private float alpha;

    //是否允许后退动作
    private boolean mSwipeBackable = true;

    private SwipeBackInterceptor swipeBackInterceptor;

    //SwipeBackLayout的子view是否消耗点击事件
    private boolean isSwipeBackIntercepted;

    public SwipeBackLayout(Context context,
                           AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Tests the point against the rectangle from getGlobalVisibleRect. A null view never matches,
     * and points on the right or bottom edge fall outside because Rect.contains excludes those
     * edges.
     */
    public static boolean contains(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) x, (int) y);
    }

    public SwipeBackLayout(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A move must exceed this distance in onTouchEvent before the gesture is classified.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        screenWidth = DisplayUtil.getScreenWidth();
        mShadowDrawable = getResources().getDrawable(R.drawable.shadow_left, getContext().getTheme());
        // The helper reports drags through DragHelperCallBack, which decides what may be captured
        // and where it settles.
        mViewDragHelper = ViewDragHelper.create(this, new DragHelperCallBack());
    }

    /**
     * Recursively adds every HorizontalScrollView below parent to svs; the children of a scroll
     * view it finds are not searched.
     */
    private void getAlLHScrollView(List<HorizontalScrollView> views,
                                   ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof HorizontalScrollView) {
                svs.add((HorizontalScrollView) view);
            } else if (view instanceof ViewGroup) {
                getAlLHScrollView(svs, (ViewGroup) view);
            }
        }

    }

    /**
     * Depth-first collection of ViewPagers; the children of a pager it finds are not searched.
     */
    private void getAlLViewPager(List<ViewPager> views, ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewPager) {
                views.add((ViewPager) view);
            } else if (view instanceof ViewGroup) {
                getAlLViewPager(views, (ViewGroup) view);
            }
        }
    }

    /**
     * Same walk as getAlLViewPager, but for Gallery.
     */
    private void getAllGallery(List<Gallery> views, ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof Gallery) {
                views.add((Gallery) view);
            } else if (view instanceof ViewGroup) {
                getAllGallery(views, (ViewGroup) view);
            }
        }
    }


    /**
     * Returns the first listed Gallery whose visible rectangle holds the event's x and y, or null
     * for an empty list or no hit; the two methods below work the same way for their types.
     */
    private Gallery getTouchViewGallery(List<Gallery> viewPagers,
                                        MotionEvent ev) {
        if (viewPagers == null || viewPagers.size() == 0) {
            return null;
        }
        Rect frame = new Rect();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (Gallery v : viewPagers) {
            v.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                return v;
            }
        }
        return null;
    }

    private ViewPager getTouchViewPager(List<ViewPager> viewPagers,
                                        MotionEvent ev) {
        if (viewPagers == null || viewPagers.size() == 0) {
            return null;
        }
        Rect frame = new Rect();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (ViewPager v : viewPagers) {
            v.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                return v;
            }
        }
        return null;
    }

    private HorizontalScrollView getToutchHScrollView(List<HorizontalScrollView> hViews,
                                                      MotionEvent ev) {
        if (hViews == null || hViews.size() == 0) {
            return null;
        }

        Rect frame = new Rect();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (HorizontalScrollView v : hViews) {
            v.getGlobalVisibleRect(frame);
            if (frame.contains(x, y)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Runs after each touch step but tells the interceptor only while the helper owns the gesture,
     * so swipeBack can fire many times in one swipe.
     */
    private void onSwipeBack(){
        if(mHandled && swipeBackInterceptor != null){
            swipeBackInterceptor.swipeBack();
        }
    }

    /**
     * 绑定滑动的activity
     */
    public void attachToActivity(Activity activity) {
        this.mActivity = activity;
        // Resource id of the theme's windowBackground, or 0 when the theme has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        mContentView = decorChild;
        // The moved content takes the window background because the window itself is made
        // transparent further down.
        decorChild.setBackgroundResource(background);
        // The content must leave the decor before addView, since a view can have only one parent;
        // the decor then holds this layout, which holds the original content.
        decor.removeView(decorChild);
        addView(decorChild); // 将decor的第一个子view添加到自定义容器中
        decor.addView(this); // 将自定义容器添加到contentview中
        // Narrows the width dispatchDraw uses for the overlay's scale and cutoff.
        screenWidth -= 10;

        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mActivity.getWindow().setNavigationBarColor(getResources().getColor(R.color.white)); // 设置导航栏颜色
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased; each invalidate leads to another
        // computeScroll until the helper reports arrival.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // After the children draw, paints a black rectangle one screenWidth wide just left of the
        // content. Its alpha falls from 100 of 255 at offset 0 to 0 at offset screenWidth; for
        // example, screenWidth 1000 and content left 250 give alpha 75.
        super.dispatchDraw(canvas);
        if (mShadowDrawable != null && mContentView != null) {
            int left = mContentView.getLeft() - screenWidth;
            int right = left + screenWidth;
            int shadowLeft = mContentView.getLeft() - mShadowDrawable.getIntrinsicWidth();
            int shadowRight = shadowLeft + mShadowDrawable.getIntrinsicWidth();
            int top = mContentView.getTop();
            int bottom = mContentView.getBottom();

            // Beyond screenWidth the alpha formula would turn negative, so nothing is painted.
            if (Math.abs(mContentView.getLeft()) > screenWidth) {
                return;
            }
            mShadowDrawable.setBounds(shadowLeft, top, shadowRight, bottom);
            alpha = (1.0f - (float) Math.abs(mContentView.getLeft()) / screenWidth) * 100;
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha((int) alpha);
            canvas.drawRect(new RectF(left, top, right, bottom), paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the event when the touch is on a ViewPager past its first page, a
        // HorizontalScrollView with any scroll offset, or a Gallery that can still scroll left.
        // These checks run before the action switch, so in those cases the helper never sees the
        // event.
        if (!mSwipeBackable) {
            return false;
        }

        ViewPager touchViewPager = getTouchViewPager(mViewPagers, ev);
        if (touchViewPager != null && touchViewPager.getCurrentItem() != 0) {
            return super.onInterceptTouchEvent(ev);
        }

        HorizontalScrollView tHScrollView = getToutchHScrollView(svs, ev);
        if (tHScrollView != null && tHScrollView.getScrollX() != 0) {
            return super.onInterceptTouchEvent(ev);
        }

        Gallery touchViewGallery = getTouchViewGallery(gallerys, ev);
        if (touchViewGallery != null && touchViewGallery.canScrollHorizontally(-1)) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided; the raw down point is kept for the direction test
                // on later moves.
                mHandled = false;
                isSwipeBackIntercepted = false;

                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                // A gesture that starts on the interceptor's view is left to children to its end,
                // both here and in onTouchEvent.
                if (swipeBackInterceptor != null && contains(swipeBackInterceptor.getInterceptView(),
                        downX, downY)) {
                    isSwipeBackIntercepted = true;
                    return super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSwipeBackIntercepted) {
                    return super.onInterceptTouchEvent(ev);
                }
                float offsetX = Math.abs(ev.getRawX() - downX);
                float offsetY = Math.abs(ev.getRawY() - downY);

                // Steep moves stay with children; see SWIPE_SENSITIVITY.
                if (offsetY > offsetX * SWIPE_SENSITIVITY) {
                    return super.onInterceptTouchEvent(ev);
                }
                break;
        }

        // Events that get this far, ACTION_DOWN included, reach the helper so it can track the
        // gesture and decide for itself whether to capture.
        mHandled = mViewDragHelper.shouldInterceptTouchEvent(ev);
        onSwipeBack();
        // When the helper declines, the default interception result applies, so children still
        // receive the event.
        if(!mHandled) {
            return super.onInterceptTouchEvent(ev);
        }
        return mHandled;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rescans for horizontal scrollers whenever the bounds change, then shifts the content by
        // the stored drag offset, because super.onLayout has put it back at its laid-out position.
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            getAlLViewPager(mViewPagers, this);
            getAlLHScrollView(svs, this);
            getAllGallery(gallerys, this);
        }
        ViewCompat.offsetLeftAndRight(mContentView, mContentViewLeft);
        ViewCompat.offsetTopAndBottom(mContentView, mContentViewTop);
    }

    /**
     * 触发滑动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a gesture has been left to children, each later event is returned unconsumed; every
        // other path returns true, so the rest of the gesture keeps coming here.
        if(isSwipeBackIntercepted){
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onSwipeBack();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the helper owns the gesture, a move must pass the slop and be mostly
                // horizontal to be claimed; a steep move hands the rest of the gesture to children
                // instead. Example: slop 24, 80 px across and 20 px down gives 32 > 20, so the
                // gesture is claimed.
                if (!mHandled) {
                    float offsetX = Math.abs(event.getRawX() - downX);
                    float offsetY = Math.abs(event.getRawY() - downY);
                    if (offsetX > mTouchSlop) {
                        if (offsetX * SWIPE_SENSITIVITY > offsetY)
                            mHandled = true;
                        else
                            isSwipeBackIntercepted = true;
                    }
                    onSwipeBack();
                } else {
                    // Any exception from the helper is discarded, and the event still counts as
                    // consumed.
                    try {
                        mViewDragHelper.processTouchEvent(event);
                    } catch (Exception e) {
                    }

                    onSwipeBack();
                }

                break;
            // Up, cancel and every other action value reach the helper only while it owns the
            // gesture; an up there leads to onViewReleased.
            default:
                try {
                    if (mHandled) {
                        mViewDragHelper.processTouchEvent(event);
                    }
                } catch (Exception e) {
                }
                onSwipeBack();
                break;
        }

        return true;
    }

    /**
     * Does nothing before attachToActivity has set the content view.
     */
    public void setContentBackground(Drawable drawable) {
        if (mContentView != null) {
            mContentView.setBackground(drawable);
        }
    }

    public void setSwipeBackInterceptor(SwipeBackInterceptor swipeBackInterceptor) {
        this.swipeBackInterceptor = swipeBackInterceptor;
    }

    /**
     * Restricts dragging to the content view moving right, and turns the release speed and
     * position into either closing or returning.
     */
    private class DragHelperCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Capturing the content also calls convertActivityToTranslucent, which
            // onViewDragStateChanged reverses once the content rests at 0 again.
            if (child == mContentView) {
                ActivityUtil.convertActivityToTranslucent(mActivity);
                return true;
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Negative lefts are clamped to 0, so the content can move right but never left of its
            // resting place.
            return Math.max(0, left);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat horizontal moves as drags; the full width is
            // as far as the content can travel.
            return getWidth();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx,
                                          int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Stored for onLayout and the release decision; invalidate repaints the dim overlay at
            // the new offset.
            mContentViewLeft = left;
            mContentViewTop = top;
            invalidate();
            // Reaching exactly the full width, which the settle in onViewReleased targets,
            // notifies the interceptor and then ends the activity with no exit animation.
            if (left == getWidth()) {
                if (swipeBackInterceptor != null) {
                    swipeBackInterceptor.swipeBackEnd();
                }
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            LogUtil.i(TAG, "onViewReleased releasedChild = " + releasedChild);
            super.onViewReleased(releasedChild, xvel, yvel);
            // Closes on a fling faster than MIN_VELOCIT_X, or when the content is not moving left
            // and is past half the width; otherwise it returns to 0. Example: width 1080, left 600
            // and velocity 0 give 600 > 540, so it settles at 1080 and finishes.
            if (xvel > MIN_VELOCIT_X ||
                    (xvel >= 0 && mContentViewLeft > getWidth() / 2)) {
                mViewDragHelper.settleCapturedViewAt(getWidth(), 0);
                invalidate();
            } else {
                mViewDragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            LogUtil.i(TAG, "onViewDragStateChanged state = " + state);
            super.onViewDragStateChanged(state);
            // The translucent conversion is undone only once motion has stopped with the content
            // at 0; a completed swipe rests at full width and skips this.
            if (state == ViewDragHelper.STATE_IDLE && mContentViewLeft == 0) {
                ActivityUtil.convertActivityFromTranslucent(mActivity);
            }
        }
    }

    /**
     * When false, onInterceptTouchEvent returns false before any other check, so this layout no
     * longer takes gestures from children.
     */
    public void setSwipeBackable(boolean swipeBackable) {
        this.mSwipeBackable = swipeBackable;
    }
}
