/*
 * RecyclerView that detects a tap itself and calls its click listener, while still passing every
 * event on to NHRecycleView's touch handling.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

public class NinePicRecyclerView extends NHRecycleView {
    public NinePicRecyclerView(Context context) {
        this(context,null);
    }

    public NinePicRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NinePicRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float scrollX,scrollY;
    private OnClickListener mClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            scrollX = e.getX();
            scrollY = e.getY();
            startTime = System.currentTimeMillis();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // A tap means the up is within 5 px of the down on both axes and under 500 ms later,
            // e.g. (100,200) to (103,198) after 300 ms.
            if (Math.abs(scrollX - e.getX()) <= 5 && Math.abs(scrollY - e.getY()) <= 5 && (System.currentTimeMillis() - startTime) < 500) {
                //这是点击事件
                if (mClickListener != null) {
                    mClickListener.onClick(this);
                }
            }
        }

        return super.onTouchEvent(e);
    }

    //点击开始时间
    private long startTime;

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Keeps the listener for tap detection and also registers it with View.
        mClickListener = l;
        super.setOnClickListener(l);
    }
}
