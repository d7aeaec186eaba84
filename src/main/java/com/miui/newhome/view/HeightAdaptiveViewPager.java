/*
 * Makes a ViewPager as tall as its tallest attached page instead of the height its parent offers,
 * so it can wrap its content inside a list item.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度取各页中最高的一页的ViewPager，可放在列表项里按内容撑开
 */
public class HeightAdaptiveViewPager extends ViewPager {

    public HeightAdaptiveViewPager(Context context) {
        super(context);
    }

    public HeightAdaptiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page is measured with the real width spec but an UNSPECIFIED height, so it
            // reports its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no pages, or only zero-height ones, the incoming spec is kept; otherwise the height
        // is forced, e.g. pages of 120 and 180px give exactly 180.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
