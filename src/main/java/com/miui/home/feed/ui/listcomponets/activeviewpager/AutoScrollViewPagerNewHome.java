package com.miui.home.feed.ui.listcomponets.activeviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager of the vertical tabs. Its indicator keeps the time and turns the pages; this
 * pager starts and stops it and reports taps on the current page.
 */
public class AutoScrollViewPagerNewHome extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPagerNewHome view, int position);
    }

    private ViewPagerIndicatorInterface mIndicator;
    private OnPageClickListener mOnPageClickListener;
    private long mInterval;
    private final GestureDetector mTapDetector;

    public AutoScrollViewPagerNewHome(Context context) {
        this(context, null);
    }

    public AutoScrollViewPagerNewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onPageClick(AutoScrollViewPagerNewHome.this, getCurrentItem());
                }
                return false;
            }
        });
    }

    public void setViewPagerIndicatorInterface(ViewPagerIndicatorInterface indicator) {
        mIndicator = indicator;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public void startAutoScroll(int intervalInMillis) {
        mInterval = intervalInMillis;
        if (mIndicator != null) {
            mIndicator.startAuto(intervalInMillis);
        }
    }

    /**
     * The first page stays firstIntervalInMillis, the later ones intervalInMillis.
     */
    public void startAutoScroll(int firstIntervalInMillis, int intervalInMillis) {
        mInterval = intervalInMillis;
        if (mIndicator != null) {
            mIndicator.startAuto(firstIntervalInMillis, intervalInMillis);
        }
    }

    /**
     * Starts again with the interval last given; does nothing before one was.
     */
    public void startAutoScroll() {
        if (mInterval > 0 && mIndicator != null) {
            mIndicator.startAuto(mInterval);
        }
    }

    public void stopAutoScroll() {
        if (mIndicator != null) {
            mIndicator.pauseAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
