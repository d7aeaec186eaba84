/*
 * GifControlImageView whose height follows the image's stated size. setWidthAndHeight records the
 * source dimensions and requests layout. onMeasure then forces the width given by the parent and a
 * height taken from the aspect ratio, capped at 4/3 of the width. Without two positive dimensions,
 * measuring is left to the superclass.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单张图片：按图片的宽高比定高度，长图最高为宽度的4/3
 */
public class DynamicGifControlImageView extends GifControlImageView {
    private static final float MAX_HEIGHT_RATIO = 4f / 3f;
    private int mImageWidth;
    private int mImageHeight;

    public DynamicGifControlImageView(Context context) {
        super(context);
    }

    public DynamicGifControlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGifControlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWidthAndHeight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, at width 900 a 1000x2000 image would need 1800 and is capped at 1200, while
        // a 1000x500 image gives 450.
        int height = (int) Math.min((float) width * mImageHeight / mImageWidth, width * MAX_HEIGHT_RATIO);
        // Both specs are EXACTLY, so the superclass keeps these sizes.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
