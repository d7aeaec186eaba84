/*
 * Image view whose drawing is clipped to a rounded rectangle and outlined with an optional stroke.
 * Radii and stroke settings come from the RoundAttrs styleable at construction. onMeasure rebuilds
 * the clip path at the measured size, and draw clips to it before the normal image drawing, during
 * which dispatchDraw adds the stroke along the same path. draw relies on onMeasure having filled
 * the path first.
 */
package com.miui.lite.feed.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.miui.newhome.CustomStyleables;

public class RoundImageView extends AppCompatImageView {
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private float cornerRadius;
    private float[] cornerRadii;

    //最终path的宽
    private int width;
    //最终path的高
    private int height;

    private int strokeWidth;
    private int strokeColor;
    private Paint strokePaint;

    private Path clipPath;
    private RectF bounds;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomStyleables.RoundAttrs);
        cornerRadius = typedArray.getDimension(0, 0);
        topLeftRadius = typedArray.getDimension(3, 0);
        topRightRadius = typedArray.getDimension(4, 0);
        bottomRightRadius = typedArray.getDimension(2, 0);
        bottomLeftRadius = typedArray.getDimension(1, 0);
        strokeWidth = typedArray.getDimensionPixelSize(6, 0);
        // The default color has zero alpha, so no outline shows unless a color is set. A stroke
        // width of 0 makes Paint draw a one-pixel hairline, so setting only a color still gives a
        // thin outline.
        strokeColor = typedArray.getColor(5, 0x00FFFFFF);
        typedArray.recycle();
        clipPath = new Path();
        bounds = new RectF();

        // Path.addRoundRect reads x and y radius pairs clockwise from the top-left, so each corner
        // value is repeated.
        cornerRadii = new float[]{topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius};
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // dispatchDraw runs inside View.draw, so this stroke is drawn under the clip set in draw.
        // Because the stroke straddles the path edge, only its inner half is visible.
        canvas.drawPath(clipPath, strokePaint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;

        clipPath.reset();
        // A positive single radius wins over all per-corner values. For example, cornerRadius 8
        // rounds every corner by 8 even if topLeftRadius is 20, while cornerRadius 0 with only
        // topLeftRadius 20 rounds just the top-left corner.
        if (cornerRadius > 0) {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);
        }

        setMeasuredDimension(width, height);
    }

}
