package com.miui.newhome.component.banner;

/**
 * One page of an auto-scrolling banner.
 */
public interface IAutoScrollPagerModel {

    /**
     * How long this page stays before the banner moves on; 0 keeps the interval that
     * AutoScrollViewPager.startAutoScroll was given.
     */
    int getIntervalInMillis();
}
