/*
 * Stacks children vertically in child order, each at the left edge at its measured size. onMeasure
 * lets the superclass measure the children first. It then overrides this view's size with the
 * widest child's width and the sum of the heights, whatever the specs allowed.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MultiListVerticalLayout extends FrameLayout {

    private int mMeasuredWidth, mMeasuredHeight;

    public MultiListVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int curWidthSize = 0;
        int curHeightSize = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            int fW = getChildAt(i).getMeasuredWidth();
            int fH = getChildAt(i).getMeasuredHeight();
            // Tops accumulate, so heights 40 then 30 place the second child at top 40 and bottom
            // 70.
            getChildAt(i).layout(curWidthSize, curHeightSize, fW, curHeightSize + fH);
            curHeightSize += fH;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMeasuredWidth = 0;
        mMeasuredHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Width is the widest child's width. Children 100x40 then 80x30 give
            // 100x70.
            mMeasuredWidth = Math.max(mMeasuredWidth, getChildAt(i).getMeasuredWidth());
            mMeasuredHeight += getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }
}
