/*
 * A ViewPager whose paging can be switched off. The lock is read from scanScroll only on
 * ACTION_DOWN, so a setScanScroll call during a gesture takes effect at the next touch. Exceptions
 * from the base handlers are printed, and the event is reported as unhandled.
 */
package com.miui.newhome.business.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean scanScroll = true;
    /**
     * Snapshot of !scanScroll taken at each ACTION_DOWN. While it is true, both handlers return
     * false without calling super.
     */
    private boolean scrollLocked = false;

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                scrollLocked = !this.scanScroll;
            }
            return scrollLocked ? false : super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                scrollLocked = !this.scanScroll;
            }
            return scrollLocked ? false : super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public void setScanScroll(boolean scanScroll){
        this.scanScroll = scanScroll;
    }
}
