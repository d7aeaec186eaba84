/*
 * Drag handler base that reports zero for limit, max and spring heights, so subclasses override
 * only what they need.
 */
package com.miui.newhome.view.gestureview.flip;

import android.view.View;

public abstract class BaseHeader implements SpringView.DragHandler {
    @Override
    public int getDragLimitHeight(View view) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View view) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View view) {
        return 0;
    }
}
