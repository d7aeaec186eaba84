/*
 * Holds the rounded-corner state shared by the rounded containers: a corner path and a matching
 * hit-test region, derived from view size and padding, plus stroke settings. The owner calls
 * initAttrs once, onSizeChanged on every resize, and refreshRegion after changing radii. While
 * drawing, the owner saves a layer over mLayer, draws its children, calls onClipDraw and restores.
 * The stroke is painted and everything outside the path is erased from that layer only.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角裁剪的公共逻辑：宿主在dispatchDraw中saveLayer(mLayer)后绘制子view，再调onClipDraw把圆角外的部分擦掉，
 * 并用mAreaRegion判断触摸点是否落在圆角区域内
 */
public class RCHelper {
    /**
     * An x and a y radius for each corner, in the order Path.addRoundRect expects: top-left,
     * top-right, bottom-right, bottom-left.
     */
    public final float[] radii = new float[8];
    public final Path mClipPath = new Path();
    public final Region mAreaRegion = new Region();
    /**
     * Full view bounds from (0,0), also used as the host's saveLayer bounds; it stays empty until
     * the first onSizeChanged.
     */
    public final RectF mLayer = new RectF();
    public boolean mClipBackground;
    public int mStrokeColor = Color.WHITE;
    public int mStrokeWidth;
    private Paint mPaint;

    public void initAttrs(Context context, AttributeSet attrs) {
        // The paint exists only after this call, so onClipDraw must not run before it.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Only fills the radii; the path and region keep the old corners until refreshRegion runs.
     */
    public void setRadius(int radius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
    }

    public void onSizeChanged(View view, int w, int h) {
        mLayer.set(0, 0, w, h);
        refreshRegion(view);
    }

    public void refreshRegion(View view) {
        int w = (int) mLayer.width();
        int h = (int) mLayer.height();
        // The rounded area is the view inset by its padding: a 200x100 view with 10px padding
        // gives (10, 10, 190, 90).
        RectF area = new RectF(view.getPaddingLeft(), view.getPaddingTop(),
                w - view.getPaddingRight(), h - view.getPaddingBottom());
        mClipPath.reset();
        mClipPath.addRoundRect(area, radii, Path.Direction.CW);
        mAreaRegion.setPath(mClipPath, new Region((int) area.left, (int) area.top, (int) area.right, (int) area.bottom));
    }

    /**
     * 描边后把圆角路径之外的像素擦成透明
     */
    public void onClipDraw(Canvas canvas) {
        if (mStrokeWidth > 0) {
            mPaint.setXfermode(null);
            mPaint.setStyle(Paint.Style.STROKE);
            // A stroke straddles the path and its outer half is erased by the pass below, so
            // doubling leaves mStrokeWidth visible inside the edge.
            mPaint.setStrokeWidth(mStrokeWidth * 2);
            mPaint.setColor(mStrokeColor);
            canvas.drawPath(mClipPath, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever the source is drawn, scaled by the source's
        // alpha, so an opaque paint clears them fully.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        Path outside = new Path();
        outside.addRect(mLayer, Path.Direction.CW);
        outside.op(mClipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, mPaint);
        mPaint.setXfermode(null);
    }
}
