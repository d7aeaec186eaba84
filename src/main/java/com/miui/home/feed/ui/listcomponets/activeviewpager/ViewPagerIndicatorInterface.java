package com.miui.home.feed.ui.listcomponets.activeviewpager;

/**
 * Controls automatic cycling of pages. The second startAuto overload also waits a start delay.
 */
public interface ViewPagerIndicatorInterface {

    /**
      * 
      * 开始轮播 循环
      * 
      * @param timer
      *            轮播间隔时间
      */
     void startAuto(long timer);
    
    /**
      * 
      * 开始轮播
      * 
      * @param timer
      *            轮播间隔时间
      * @param delay
      *            开始轮播延时时间
      */
     void startAuto(long timer, long delay);
    
    /**
      * 停止轮播
      */
    void pauseAutoScroll();
}
