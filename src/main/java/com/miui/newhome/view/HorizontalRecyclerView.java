/*
 * Horizontal list that decides, for each touch gesture, whether it or its ancestors take the drag.
 * dispatchTouchEvent records the down point and whether the list already rests at either end. On
 * each move it then does one of three things: it hands the gesture to the parent at an edge, it
 * keeps the gesture once the drag is mostly horizontal, or it lets parents intercept a vertical
 * drag. mIsIntercept carries that lock across the later events of the same gesture.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 可以左右滑动的recyclerView，解决与父控件上下滑动冲突的问题
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; dealtX and dealtY hold the current offset
     * from them and are reset to 0 on each down.
     */
    float downX = 0;
    float downY = 0;
    float dealtX = 0;
    float dealtY = 0;

    /**
     * Set on ACTION_DOWN when the last (or first) adapter item is fully visible. Cleared during
     * the gesture once the finger moves away from that edge.
     */
    private boolean mIsOnRight;
    private boolean mIsOnLeft;

    /**
     * True once a move is judged horizontal and kept until the next ACTION_DOWN, so later events
     * skip the edge checks and the ViewPager walk.
     */
    private boolean mIsIntercept;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Reset before the check below, so a lock from the previous gesture never carries into a
        // new one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsIntercept = false;
        }
        if (mIsIntercept) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dealtX = 0;
                dealtY = 0;
                // 保存按下时的坐标
                downX = x;
                downY = y;
                // 告诉父控件不要拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);

                // The cast needs a LinearLayoutManager or null. With no adapter or no laid-out
                // children both edge flags stay false, so no drag is handed to the parent at an
                // edge.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                RecyclerView.Adapter adapter = getAdapter();
                boolean shouldIntercept = layoutManager != null
                        && adapter != null && getChildCount() > 0;
                // With 5 items the list counts as on the right edge only when
                // findLastCompletelyVisibleItemPosition returns 4; a partly visible last item does
                // not count.
                mIsOnRight = shouldIntercept && layoutManager.findLastCompletelyVisibleItemPosition()
                        == adapter.getItemCount() - 1;
                mIsOnLeft = shouldIntercept && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;

                break;
            case MotionEvent.ACTION_MOVE:
                dealtX = x - downX;
                dealtY = y - downY;
                //如果已在最右边，并且手指继续向左滑动，则把事件交给父控件
                if (dealtX < 0 && mIsOnRight) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                // A rightward drag leaves the edge, so the flag is cleared and a later leftward
                // drag in the same gesture is handled as a normal scroll.
                if (dealtX > 0 && mIsOnRight) {
                    mIsOnRight = false;
                }

                if (dealtX > 0 && mIsOnLeft) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                if (dealtX < 0 && mIsOnLeft) {
                    mIsOnLeft = false;
                }
                //如果是左右滑动，则自己处理事件
                if (Math.abs(dealtX) > Math.abs(dealtY / 2)) {
                    mIsIntercept = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    if (dealtX != 0 || dealtY != 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        // 向上查找ViewPager，禁止其拦截事件
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ViewPager)) {
            parent = parent.getParent();
        }
        if (parent != null && parent instanceof ViewPager) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

}
