/*
 * ImageView whose width follows its height. setRadius stores a width-to-height ratio and requests
 * layout. onMeasure resolves the height first, then gives the superclass an exact width of height
 * times ratio.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽度按图片的宽高比随高度变化的图片
 */
public class DynamicWidthImageView extends AppCompatImageView {
    /**
     * Stays 0 until set, which keeps normal measuring.
     */
    private float mRatio;

    public DynamicWidthImageView(Context context) {
        super(context);
    }

    public DynamicWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio 图片的宽高比，不大于0时按普通ImageView测量
     */
    public void setRadius(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // height when unspecified.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // For example, height 200 with ratio 1.5 forces a width of 300; the original height spec
        // is passed on unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (height * mRatio), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
