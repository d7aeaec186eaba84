/*
 * Only holds the DragHandler contract, through which a header or footer reports its trigger,
 * maximum and rest heights for an elastic drag. The private constructor keeps the holder from
 * being instantiated.
 */
package com.miui.newhome.view.gestureview.flip;

import android.view.View;

/**
 * 弹性拖动的约定
 */
public final class SpringView {

    private SpringView() {
    }

    /**
     * 头部或尾部给出的拖动高度
     */
    public interface DragHandler {
        /**
         * 拖过这个高度松手即触发
         */
        int getDragLimitHeight(View view);

        /**
         * 最多能拖动的高度
         */
        int getDragMaxHeight(View view);

        /**
         * 松手后回弹停住的高度
         */
        int getDragSpringHeight(View view);
    }
}
