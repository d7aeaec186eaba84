/*
 * A thin host for one CommonNavigator. setNavigator swaps the single child, and each page callback
 * is forwarded to that navigator and ignored while none is set.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 承载CommonNavigator的容器，把ViewPager的滑动事件转给它（见ViewPagerHelper）
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again is a no-op, so it is not removed and re-added.
        if (mNavigator == navigator) {
            return;
        }
        // Clears every child, not just the old navigator. A null navigator leaves the host empty.
        removeAllViews();
        mNavigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Events that arrive while no navigator is set are dropped, not queued.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Reaches only the titles' transformTitleTab. The indicator is not involved.
     */
    public void transformPage(int position, float positionOffset) {
        if (mNavigator != null) {
            mNavigator.transformPage(position, positionOffset);
        }
    }
}
