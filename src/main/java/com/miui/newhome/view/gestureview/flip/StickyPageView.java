/*
 * A FrameLayout whose only behaviour is refreshAdapter, which asks for a new layout and a redraw,
 * plus a ViewHolder that just keeps an item's root view.
 */
package com.miui.newhome.view.gestureview.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按页吸附的翻页容器，页面由StickyPageBaseAdapter提供
 */
public class StickyPageView extends FrameLayout {

    public StickyPageView(Context context) {
        super(context);
    }

    public StickyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 数据变化后重新布局和绘制页面
     */
    public void refreshAdapter() {
        // Both calls are needed: requestLayout schedules measure and layout, and invalidate
        // schedules a draw of this view.
        requestLayout();
        invalidate();
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
