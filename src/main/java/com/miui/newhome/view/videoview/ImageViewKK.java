/*
 * Image view that sizes itself from a stored image width and height, handing the exact dimensions
 * to MeasureHelper and falling back to 16:9 when no size is set. Callers set the size and screen
 * scale before layout; neither setter requests a new layout, so changes apply at the next measure
 * pass.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewKK extends AppCompatImageView {

    private int mImageWidth;
    private int mImageHeight;
    private int mScreenType;

    public ImageViewKK(Context context) {
        super(context);
    }

    public ImageViewKK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewKK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored image size is only the suggested size; under an EXACTLY or AT_MOST spec the
        // parent's size wins.
        int width = getDefaultSize(mImageWidth, widthMeasureSpec);
        int height = getDefaultSize(mImageHeight, heightMeasureSpec);
        if (mImageWidth > 0 && mImageHeight > 0) {

            float radius = mImageWidth * 1.0f / mImageHeight;


            int[] measureSize;

            // Screen scale 8 with a ratio of at most 0.75, such as 1080 by 1920 (0.5625), takes
            // doMeasureKK2.
            if (mScreenType == 8 && radius <= 0.75) {

                measureSize = MeasureHelper.doMeasureKK2(getContext(), width, height, radius);
            } else {
                measureSize = MeasureHelper.doMeasureKK(getContext(), width, height, radius);
            }
            width = measureSize[0];
            height = measureSize[1];
        } else { // 没有size的话默认16:9
            // For width 1080 this gives 607.
            height = (int) (width * 9.0f / 16.0f);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public ImageViewKK setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        return this;
    }

    public ImageViewKK setScreenScale(int screenType) {
        mScreenType = screenType;
        return this;
    }

}
