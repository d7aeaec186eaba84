/*
 * A TextureView measured by its own ResizeHelper, using the same scale types as the image and
 * surface variants. Unlike the SurfaceView variant, setVideoSize only updates the helper and sets
 * no buffer size. Only setScreenScale requests a new layout.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class ResizeTextureView extends TextureView {
    private ResizeHelper mResizeHelper;

    public ResizeTextureView(Context context) {
        super(context);
        init();
    }

    public ResizeTextureView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mResizeHelper = new ResizeHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under the default fitting path the view measures zero until setVideoSize supplies a
        // positive width and height.
        int[] result = mResizeHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(result[0], result[1]);
    }

    public void setScreenScale(int screenScale) {
        mResizeHelper.setScreenScale(screenScale);
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mResizeHelper.setSize(videoWidth, videoHeight);
    }

}
