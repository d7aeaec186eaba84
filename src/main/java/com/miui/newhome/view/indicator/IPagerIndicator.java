/*
 * Gets the navigator's page events and, after each layout, the title rectangles it positions
 * itself against.
 */
package com.miui.newhome.view.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * 画在标题下方、跟随页面滑动的指示器
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * 每个标题内容区域在导航栏中的位置，按标题顺序
     */
    void onPositionDataProvide(List<Rect> positions);
}
