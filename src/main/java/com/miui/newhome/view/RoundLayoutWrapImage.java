/*
 * Wraps a single CENTER_CROP ImageView that fills the frame, and clips it, along with any other
 * children, to a rounded rectangle through an RCHelper. Size changes and setRadius rebuild the
 * helper's path. dispatchDraw draws the children into a layer bounded by the view, lets the helper
 * paint the stroke and erase outside the corners, then restores. Touches are not filtered by the
 * rounded area.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 包着一张图片的圆角容器：图片铺满容器，圆角之外被裁掉
 */
public class RoundLayoutWrapImage extends FrameLayout {
    private final RCHelper mRCHelper = new RCHelper();
    private final ImageView mImageView;

    public RoundLayoutWrapImage(Context context) {
        this(context, null);
    }

    public RoundLayoutWrapImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayoutWrapImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRCHelper.initAttrs(context, attrs);
        mImageView = new ImageView(context);
        // CENTER_CROP scales the picture to cover the whole frame and crops the overflow, so no
        // gap shows inside the corners.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setRadius(int radius) {
        mRCHelper.setRadius(radius);
        // The path and region are rebuilt at once; otherwise the old corners stay until the next
        // size change.
        mRCHelper.refreshRegion(this);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(mRCHelper.mLayer, null);
        super.dispatchDraw(canvas);
        mRCHelper.onClipDraw(canvas);
        canvas.restore();
    }
}
