/*
 * Callbacks that one tab receives from CommonNavigator: selection state, enter and leave progress
 * while scrolling, a per-page transform, and its text, which a click passes to the adapter.
 */
package com.miui.newhome.view.indicator;

/**
 * 指示器中的一个标题
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 页面滑动时回调，position为当前页，positionOffset为相对当前页偏移的页宽比例
     */
    void transformTitleTab(int position, float positionOffset);

    String getTabText();
}
