/*
 * Base for a page indicator that follows a ViewPager: setViewPager hides the view for one page or
 * fewer, stores the page count and registers a listener that turns scroll and selection events
 * into move1 and move2 calls. Each call gets a position folded into the page count and a swipe
 * direction. move records position and direction and requests a redraw, and subclasses supply the
 * drawing through drawLine. isAutoScrolling is raised while the pager reports a nonzero offset and
 * cleared when it comes to rest.
 */
package com.miui.newhome.component.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class PageIndicatorView extends View {
    protected float mOnePagePercent;
    protected int mCurrentPosition;
    protected int mPageCount;
    protected boolean isAutoScrolling = false;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void drawLine(float percent);

    protected void move(float offset, int position, boolean isLeft) {
        mCurrentPosition = position;
        mIsLeft = isLeft;
        invalidate();
    }

    /**
     * Called from onPageScrolled.
     */
    protected void move1(float offset, int position, boolean isLeft) {
        move(offset, position, isLeft);
    }

    /**
     * Called from onPageSelected.
     */
    protected void move2(float offset, int position, boolean isLeft) {
        move(offset, position, isLeft);
    }

    protected void resetPosition() {
        mCurrentPosition = 0;
    }

    /**
     * Last direction passed to move, reused by the listener when the offset has not changed enough
     * to pick a new one.
     */
    private boolean mIsLeft;

    protected PageIndicatorView setViewPager(ViewPager viewPager, final int pageCount) {
        setVisibility(pageCount > 1 ? VISIBLE : GONE);
        mPageCount = pageCount;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at -1, which integer division turns into 0, so the first scroll event
            // compares against zero.
            private int lastOffset = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset > 0) {
                    isAutoScrolling = true;
                }
                if (position < 0) position = mPageCount - 1;

                // Direction is derived from the change of the pixel offset in steps of 10
                boolean isLeft = mIsLeft;
                // Compares offsets in tens of pixels: going from 35 to 52 gives 5 - 3 = 2, so the
                // direction becomes left; changes within the same ten keep the previous direction.
                final int diff = (positionOffsetPixels / 10) - (lastOffset / 10);
                if (diff > 0) {
                    isLeft = true;
                } else if (diff < 0) {
                    isLeft = false;
                }
                if (mPageCount > 0) {
                    PageIndicatorView.this.move1(positionOffset, position % mPageCount, isLeft);
                }
                lastOffset = positionOffsetPixels;

            }

            @Override
            public void onPageSelected(int position) {
                if (position < 0) position = mPageCount - 1;
                if (mPageCount > 0) {
                    PageIndicatorView.this.move2(0, position % mPageCount, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
                switch (scrollState) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isAutoScrolling = false;
                        break;
                }
            }
        });
        return this;
    }
}
