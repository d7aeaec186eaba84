/*
 * A SurfaceView whose measured size comes from its own ResizeHelper, so frames follow the chosen
 * scale type. setScreenScale requests a new layout at once. setVideoSize updates both the helper
 * and the surface buffer, and the new size is used at the next measure pass.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 *  用于视频尺寸矫正的 SurfaceView
 */
public class ResizeSurfaceView extends SurfaceView {

    private ResizeHelper mResizeHelper;

    public ResizeSurfaceView(Context context) {
        super(context);
        init();
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mResizeHelper = new ResizeHelper();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This sets only the view's on-screen box; the buffer size set in setVideoSize stays the
        // video's own, whatever scale type applies.
        int[] result = mResizeHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(result[0], result[1]);
    }

    public void setScreenScale(int screenScale) {
        mResizeHelper.setScreenScale(screenScale);
        requestLayout();
    }

    /**
     * 设置视频画面的大小
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        mResizeHelper.setSize(videoWidth, videoHeight);
        //设置SurfaceView缓冲区大小,实际上就是视频的大小
        getHolder().setFixedSize(videoWidth, videoHeight);
    }
}
