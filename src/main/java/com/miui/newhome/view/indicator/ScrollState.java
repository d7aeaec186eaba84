/*
 * Constants for the three pager scroll states: idle, dragging and settling.
 */
package com.miui.newhome.view.indicator;

public interface ScrollState {
    /**
     * 静止没有滚动
     */
    int SCROLL_STATE_IDLE = 0;
    /**
     * 正在被外部拖拽,一般为用户正在用手指滚动。
     */
    int SCROLL_STATE_DRAGGING = 1;
    /**
     * 自动滚动中
     */
    int SCROLL_STATE_SETTLING = 2;
}
