/*
 * Turns a ViewPager into a looping banner that moves on by itself. setAdapter wraps the
 * BannerPagerAdapter in LoopPagerAdapter and starts at pager position 1. A private idle listener
 * then jumps from the copies at 0 and count+1 to the pages they copy, and getRealPosition maps
 * pager positions back for outside listeners, taps and per-page intervals. startAutoScroll posts
 * scrollToNext on a main-thread Handler; each step advances one page and schedules the next,
 * touches pause and resume it, stopAutoScroll ends it, and detaching drops the pending post.
 * setScrollFactor swaps ViewPager's private scroller by reflection to stretch page animations.
 */
package com.miui.newhome.component.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner pager that loops and moves on by itself. The adapter is wrapped in LoopPagerAdapter,
 * and the page listeners added here see real positions: with 3 pages, pager position 1 is page 0
 * and the copies at 0 and 4 are pages 2 and 0.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Called with the real position of the tapped page and its model.
     */
    public interface OnPageClickListener<T> {
        void onPageClick(int position, T model);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the pending step; a method
     * reference evaluated at each call would not be guaranteed to match the posted one.
     */
    private final Runnable mScrollRunnable = this::scrollToNext;
    /**
     * The unwrapped adapter, whose getCount is the real page count; getAdapter() returns the
     * LoopPagerAdapter wrapper instead.
     */
    private BannerPagerAdapter<?> mAdapter;
    private PageIndicatorView mIndicator;
    private OnPageClickListener mOnPageClickListener;
    /**
     * Null until setScrollFactor succeeds once; after that only its factor changes.
     */
    private FactorScroller mScroller;
    /**
     * Default delay, used for any page whose model gives 0 or less.
     */
    private int mInterval;
    /**
     * Tells stopped from paused: restartAutoScroll and a lifted finger resume only while this is
     * true.
     */
    private boolean mAutoScroll;
    private final GestureDetector mTapDetector;

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnPageClickListener != null && mAdapter != null) {
                    // Converts the pager position so a tap on the trailing copy reports the real
                    // page: with 3 pages, item 4 gives page 0.
                    int position = getRealPosition(getCurrentItem());
                    mOnPageClickListener.onPageClick(position, mAdapter.getItem(position));
                }
                // dispatchTouchEvent ignores the detector's result, so the tap still reaches
                // ViewPager either way.
                return false;
            }
        });
        // Jumps from a loop copy to the page it copies once the pager comes to rest.
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // This listener is added through super, so it sees raw pager positions. It acts
                // only at rest, so the jump never cuts into a scroll. With 3 pages, resting at 0
                // jumps to 3 (page 2) and resting at 4 jumps to 1 (page 0), each time without
                // animation onto a copy of the same page.
                if (state != SCROLL_STATE_IDLE || !isLooping()) {
                    return;
                }
                int count = mAdapter.getCount();
                if (getCurrentItem() == 0) {
                    setCurrentItem(count, false);
                } else if (getCurrentItem() == count + 1) {
                    setCurrentItem(1, false);
                }
            }
        });
    }

    private boolean isLooping() {
        // Zero or one page gets no copies, so positions are then used as they are.
        return mAdapter != null && mAdapter.getCount() > 1;
    }

    private int getRealPosition(int position) {
        if (!isLooping()) {
            return position;
        }
        int count = mAdapter.getCount();
        // With 3 pages: 0 → (0-1+3)%3 = 2, 1 → 0, 4 → 6%3 = 0. Adding count keeps the left operand
        // non-negative for position 0.
        return (position - 1 + count) % count;
    }

    /**
     * An overload, not an override: a call through a plain PagerAdapter reference reaches
     * ViewPager.setAdapter and skips both the wrapping and mAdapter.
     */
    public void setAdapter(BannerPagerAdapter<?> adapter) {
        // Set before the lines below, since isLooping reads it.
        mAdapter = adapter;
        super.setAdapter(adapter == null ? null : new LoopPagerAdapter(adapter));
        if (isLooping()) {
            // Starts on the first real page so there is a copy on each side to scroll into.
            setCurrentItem(1, false);
        }
        if (mIndicator != null) {
            mIndicator.resetPosition();
        }
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        // Outside listeners get a wrapper that converts positions. Because the idle jump calls
        // setCurrentItem, they may also get onPageSelected for the same real page twice in a row.
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the position is converted; the offset still refers to the raw page,
                // including a copy.
                listener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public void setViewPagerIndicator(PageIndicatorView indicator) {
        mIndicator = indicator;
    }

    /**
     * Stretches the page change animation: 2 makes it last twice as long.
     */
    public void setScrollFactor(double factor) {
        // The reflective setup runs only until it succeeds; later calls just change the factor.
        if (mScroller == null) {
            try {
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                // Reuses ViewPager's own static interpolator so that only the duration changes,
                // not the easing curve.
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                scrollerField.setAccessible(true);
                interpolatorField.setAccessible(true);
                mScroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, mScroller);
            } catch (ReflectiveOperationException e) {
                // The default scroller stays, the factor is dropped, and mScroller stays null, so
                // the next call tries again.
                return;
            }
        }
        mScroller.factor = factor;
    }

    public void startAutoScroll(int intervalInMillis) {
        // Calling this again replaces the pending step, because scheduleNext first removes it.
        mInterval = intervalInMillis;
        mAutoScroll = true;
        scheduleNext();
    }

    public void stopAutoScroll() {
        // Clearing the flag keeps restartAutoScroll and touches from resuming it.
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * Holds the scrolling without forgetting it; restartAutoScroll takes it up again.
     */
    public void pauseAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
    }

    public void restartAutoScroll() {
        // Does nothing before startAutoScroll or after stopAutoScroll.
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    private void scheduleNext() {
        // Removing first keeps at most one pending step, however often this runs.
        mHandler.removeCallbacks(mScrollRunnable);
        if (mAdapter == null || mAdapter.getCount() <= 1) {
            return;
        }
        // The wait belongs to the page now shown. If its model gives 5000 and the default is 3000,
        // this page stays 5000 ms; a model of 0, a negative value or no model falls back to
        // mInterval.
        IAutoScrollPagerModel model = mAdapter.getItem(getRealPosition(getCurrentItem()));
        int interval = model != null && model.getIntervalInMillis() > 0 ? model.getIntervalInMillis() : mInterval;
        // With no positive interval nothing is posted, and scrolling stays idle while mAutoScroll
        // remains true.
        if (interval > 0) {
            mHandler.postDelayed(mScrollRunnable, interval);
        }
    }

    private void scrollToNext() {
        if (mAutoScroll && getAdapter() != null) {
            // Still on the trailing copy when its scroll did not settle: continue from the page
            // it copies.
            if (isLooping() && getCurrentItem() > mAdapter.getCount()) {
                // With 3 pages, resting at 4 jumps to 1 and then scrolls smoothly to 2.
                setCurrentItem(1, false);
            }
            // From the last real page (3 of 3) this scrolls to the copy at 4, and the idle
            // listener then jumps to 1.
            setCurrentItem(getCurrentItem() + 1, true);
            // ViewPager already reports the target as current item, so the next wait is that of
            // the page being scrolled to; for the copy at 4 it is page 0's.
            scheduleNext();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the detector before ViewPager handles it, including those of a drag.
        mTapDetector.onTouchEvent(ev);
        // A finger on the banner holds the scrolling until it is lifted.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pauseAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resuming schedules a full interval from the lift, not whatever was left before the
            // touch.
            restartAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending step while the view is off screen; mAutoScroll stays as it is, and only
        // startAutoScroll, restartAutoScroll or a lifted finger post the next one.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales the duration ViewPager asks for: 300 ms with factor 2 becomes 600 ms. The int
            // cast truncates fractions.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
