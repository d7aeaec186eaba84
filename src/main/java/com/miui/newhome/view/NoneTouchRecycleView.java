/*
 * RecyclerView that never handles touches itself.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoneTouchRecycleView extends RecyclerView {

    public NoneTouchRecycleView(Context context) {
        super(context);
    }

    public NoneTouchRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneTouchRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false for ACTION_DOWN stops the framework from sending the rest of that
        // gesture here, so the list cannot be dragged and touches fall to the parent.
        return false;
    }

}
