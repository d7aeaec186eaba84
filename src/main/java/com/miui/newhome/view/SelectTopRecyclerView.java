/*
 * A horizontal RecyclerView that decides for each gesture whether its ancestors may intercept
 * touches. It uses raw screen coordinates and whether the first or last item is fully visible at
 * touch-down. Once a move looks horizontal, it keeps the touches until the next ACTION_DOWN.
 * Pulling left past the last item is reported to an onScrollSpringBackListener, and the reset is
 * reported once the pull ends.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class SelectTopRecyclerView extends RecyclerView {
    /**
     * Set at ACTION_DOWN: whether the last (or first) adapter item is completely visible.
     * Reversing direction during the move clears them.
     */
    private boolean mIsOnRight;
    private boolean mIsOnLeft;
    /**
     * True after onScroll has been reported, so that exactly one onSpringBack follows.
     */
    private boolean mInNeedReset;

    /**
     * Raw coordinates at touch-down and the offset of the latest move; onTouchEvent reads the
     * deltas as well.
     */
    float downX = 0;
    float downY = 0;
    float dealtX = 0;
    float dealtY = 0;

    private onScrollSpringBackListener mSpringBackListener;
    /**
     * Latched true once a move is judged horizontal; from then on every event goes straight to
     * super with the parent blocked.
     */
    private boolean mIsIntercept;

    public SelectTopRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SelectTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float nowX = ev.getRawX();
        float nowY = ev.getRawY();
        // Reset before the latch check so that each new gesture starts unlatched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            mIsIntercept=false;
        }
        if(mIsIntercept){
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dealtX = 0;
                dealtY = 0;
                downX = nowX;
                downY = nowY;

                getParent().requestDisallowInterceptTouchEvent(true);

                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                Adapter adapter = getAdapter();

                // Needs a layout manager, an adapter and at least one laid-out child; otherwise
                // both edge flags are false. The cast assumes a LinearLayoutManager.
                boolean isSizeArrived = layoutManager != null && adapter != null && getChildCount() > 0;

                mIsOnRight = isSizeArrived && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1;
                mIsOnLeft = isSizeArrived && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;

                break;
            case MotionEvent.ACTION_MOVE:
                dealtX = nowX - downX;
                dealtY = nowY - downY;

                // At the right end, pulling left keeps the parent blocked. It also returns before
                // the ViewPager walk, so onTouchEvent can drive the spring effect.
                if (dealtX < 0 && mIsOnRight) {//右边拖到底了
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                }

                // Moving back to the right clears the end flag, so the rest of the gesture is not
                // treated as overscroll.
                if (dealtX > 0 && mIsOnRight) {//手势方向重新开始

                    mIsOnRight = false;
                }

                // At the left end, pulling right lets the parent intercept.
                if (dealtX > 0 && mIsOnLeft) {//左边拖到底了
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                if (dealtX < 0 && mIsOnLeft) {//手势方向重新开始
                    mIsOnLeft = false;
                }

                // Horizontal if |dx| > |dy|/2: dx 10, dy 18 gives 10 > 9, so the view keeps the
                // gesture. With dy 30 the parent may intercept instead.
                if (Math.abs(dealtX) > Math.abs(dealtY / 2)) {//父组件禁止拦截
                    mIsIntercept = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dealtX != 0 || dealtY != 0) {//父组件允许拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;
        }

        ViewParent viewParent = getParent();
        // Finds the nearest ViewPager ancestor and blocks its interception on every event that
        // reaches this point, whatever was decided above.
        while (viewParent != null && !(viewParent instanceof ViewPager)) {
            viewParent = viewParent.getParent();
        }
        if (viewParent != null && viewParent instanceof ViewPager) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While pulling left at the right end, the move is consumed without scrolling, and
                // the negative distance from touch-down is reported.
                if(dealtX < 0 && mIsOnRight) {
                    if(mSpringBackListener != null){
                        mSpringBackListener.onScroll(dealtX);
                    }
                    mInNeedReset = true;
                    return true;
                }else if(mInNeedReset){
                    mInNeedReset = false;
                    if (mSpringBackListener != null){
                        mSpringBackListener.onSpringBack(dealtX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger while still overscrolled also reports the spring-back.
                if (dealtX < 0 && mIsOnRight && mInNeedReset){
                    mInNeedReset = false;
                    if (mSpringBackListener != null) {
                        mSpringBackListener.onSpringBack(dealtX);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setSpringBackListener(onScrollSpringBackListener listener){mSpringBackListener = listener;}
    /**
     * disX is the raw horizontal distance from touch-down, negative when the pull is to the left.
     */
    public interface onScrollSpringBackListener{
        void onScroll(float disX);
        void onSpringBack(float disX);
    }
}
