/*
 * Claims the touch stream for this indicator. On every move event it asks its parent to stop
 * intercepting, so the drag is still passed through normal dispatch to this view.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SubjectMagicIndicator extends MagicIndicator {
    public SubjectMagicIndicator(Context context) {
        super(context);
    }

    public SubjectMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The request is made on each move event and is never cleared here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
