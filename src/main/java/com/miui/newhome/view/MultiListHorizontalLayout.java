/*
 * Lays children out in a single horizontal row whose height is set through setHeight. onMeasure
 * sets its own width to the sum of the children's widths and caps its height at that page height.
 * onLayout places each child after the previous one, aligned to the top when the popup direction
 * is 2 and otherwise to the bottom of the page height.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MultiListHorizontalLayout extends FrameLayout {

    private int mMeasuredWidth, mMeasuredHeight;
    private int mPageHeight;
    private int popupDirection;

    public MultiListHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeight(int height) {
        this.mPageHeight = height;
    }

    public void setPopupDirection(int direction) {
        this.popupDirection = direction;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int curWidthSize = 0;
        int childCount = getChildCount();
        if (popupDirection == 2) {
            for (int i = 0; i < childCount; i++) {
                int fW = getChildAt(i).getMeasuredWidth();
                int fH = getChildAt(i).getMeasuredHeight();
                // Each child starts at y 0 and keeps its measured height.
                getChildAt(i).layout(curWidthSize, 0, curWidthSize + fW, fH);
                curWidthSize += fW;
            }
        } else {
            //从左往右逐个布局
            for (int i = 0; i < childCount; i++) {
                int fW = getChildAt(i).getMeasuredWidth();
                int fH = getChildAt(i).getMeasuredHeight();
                // With mPageHeight 100, a child 60 px tall gets top 40 and bottom 100.
                getChildAt(i).layout(curWidthSize, mPageHeight - fH, curWidthSize + fW, mPageHeight);
                curWidthSize += fW;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightSize holds the mode of the incoming height spec, and that mode is reused for the
        // width spec below; heightMode holds a new spec.
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);
        //测量的时候，将行数固定为1
        int heightMode = MeasureSpec.makeMeasureSpec(mPageHeight, MeasureSpec.AT_MOST);
        mMeasuredWidth = 0;
        mMeasuredHeight = 0;
        int count = getChildCount();
        // Sizes here come from the children's previous measure pass, since super.onMeasure
        // measures them only afterwards, and children still at zero height add no width. For
        // example, earlier sizes 120x40 and 80x60 give a width of 200.
        for (int i = 0; i < count; i++) {
            if (getChildAt(i).getMeasuredHeight() != 0) {
                mMeasuredWidth += getChildAt(i).getMeasuredWidth();
            }
            mMeasuredHeight = Math.max(mMeasuredHeight, getChildAt(i).getMeasuredHeight());
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMeasuredWidth, heightSize);
        super.onMeasure(widthMeasureSpec, heightMode);
    }
}
