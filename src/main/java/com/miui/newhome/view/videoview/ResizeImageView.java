/*
 * An AppCompatImageView that measures itself through its own ResizeHelper, so an image follows the
 * same aspect-ratio rules as the video views. setCoverSize and setScreenScale feed the helper.
 * Only the scale setter requests a new layout, so a size change takes effect at the next measure
 * pass.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 视频尺寸矫正类
 */
public class ResizeImageView extends AppCompatImageView {

    private ResizeHelper mResizeHelper;

    public ResizeImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public ResizeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResizeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mResizeHelper = new ResizeHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measurement ignores the drawable's own size and uses only the size given to
        // setCoverSize.
        int[] result = mResizeHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(result[0], result[1]);
    }

    public void setCoverSize(int videoWidth, int videoHeight) {
        mResizeHelper.setSize(videoWidth, videoHeight);
    }

    public void setScreenScale(int screenScale) {
        mResizeHelper.setScreenScale(screenScale);
        requestLayout();
    }
}
