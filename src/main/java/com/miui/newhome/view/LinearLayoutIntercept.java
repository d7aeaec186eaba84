/*
 * A LinearLayout that claims every touch event ahead of its children while a flag is set, and
 * behaves as a normal LinearLayout while the flag is clear.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

// 可拦截触摸事件的LinearLayout
public class LinearLayoutIntercept extends LinearLayout {

    public LinearLayoutIntercept(Context context) {
        super(context);
    }

    private boolean isInterceptTouch;

    public boolean isInterceptTouch() {
        return isInterceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the gesture to this layout's own onTouchEvent instead of its
        // children.
        if (isInterceptTouch()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        isInterceptTouch = interceptTouch;
    }

    public LinearLayoutIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
