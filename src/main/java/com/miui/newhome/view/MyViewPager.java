/*
 * View pager that passes page events on to its own listener type. Each constructor registers one
 * internal OnPageChangeListener with the base pager. Every callback it receives is forwarded, in
 * registration order, to each OnMyPageChangeListener added through the overload of
 * addOnPageChangeListener.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends ViewPager {

    /**
     * The same listener added twice is called twice for each event.
     */
    private List<OnMyPageChangeListener> onMyPageChangeListenerList = new ArrayList<>();

    public interface OnMyPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void onPageSelected(int position);

        public void onPageScrollStateChanged(int state);
    }

    public MyViewPager(Context context) {
        super(context);
        // mOnPageChangeListener is set by a field initializer, which runs before this constructor
        // body, so it is already non-null here.
        addOnPageChangeListener(mOnPageChangeListener);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(mOnPageChangeListener);

    }

    /**
     * Overload chosen by argument type; passing an OnPageChangeListener still reaches the base
     * pager's own method.
     */
    public void addOnPageChangeListener(OnMyPageChangeListener listener) {
        onMyPageChangeListenerList.add(listener);
    }

    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (OnMyPageChangeListener onMyPageChangeListener : onMyPageChangeListenerList) {
                onMyPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageSelected(int position) {
            for (OnMyPageChangeListener onMyPageChangeListener : onMyPageChangeListenerList) {
                onMyPageChangeListener.onPageSelected(position);
            }
        }

        public void onPageScrollStateChanged(int state) {
            for (OnMyPageChangeListener onMyPageChangeListener : onMyPageChangeListenerList) {
                onMyPageChangeListener.onPageScrollStateChanged(state);
            }
        }

    };
}
