/*
 * A RelativeLayout that draws its children inside a rounded rectangle with an optional stroke and
 * ignores touches that start outside it. All geometry comes from one RCHelper. onSizeChanged and
 * setRadius rebuild the path and region, dispatchDraw wraps the children's drawing in an offscreen
 * layer that the helper then clips, and dispatchTouchEvent tests ACTION_DOWN against the helper's
 * region.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 圆角并可描边的RelativeLayout，圆角外的内容被裁掉，也不接收触摸
 */
public class RCRelativeLayout extends RelativeLayout {
    private final RCHelper mRCHelper = new RCHelper();
    /**
     * Kept only to answer getRadius; the helper holds its own copy in radii.
     */
    private int mRadius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRCHelper.initAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw into an offscreen layer so that the DST_OUT pass in onClipDraw erases only
        // their pixels, not what lies behind this view; restore composites the layer.
        canvas.saveLayer(mRCHelper.mLayer, null);
        super.dispatchDraw(canvas);
        mRCHelper.onClipDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && !mRCHelper.mAreaRegion.contains((int) event.getX(), (int) event.getY())) {
            // Returning false on the down event means this view takes no part in the rest of that
            // gesture.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        mRadius = radius;
        mRCHelper.setRadius(radius);
        // Rebuilds the path and region at once, so clipping and the hit area use the new radius
        // without waiting for a resize.
        mRCHelper.refreshRegion(this);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        mRCHelper.mStrokeColor = strokeColor;
        // Stroke settings are read at draw time, so a redraw is enough.
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mRCHelper.mStrokeWidth = strokeWidth;
        invalidate();
    }
}
