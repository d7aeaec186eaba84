/*
 * Draws a progress ring: a full grey circle, then a white round-capped arc that starts at the top
 * and sweeps clockwise by progress over max. The centre shows either the percentage text or an
 * icon. The setters only store state and call invalidate; onDraw works out all the geometry from
 * the current view size on each pass.
 */
package com.miui.newhome.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆环进度：底圈加按进度画的圆弧，中间是图标或百分比文字
 */
public class CircleProgressView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Clamped to 0..mMax at the moment setProgress is called.
     */
    private float mProgress;
    private int mMax = 100;
    private boolean mShowText;
    private Drawable mIcon;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are given in dp and scaled by the density; for example, 3 dp
        // at density 3.0 draws a 9 px ring.
        float density = getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(3 * density);
        mBackPaint.setColor(Color.GRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mProgressPaint.getStrokeWidth();
        // Insets the oval by the stroke width on each side so the stroke, which is centred on the
        // oval, stays inside the view.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        // -90 starts the arc at the top. Max is floored at 1 so the sweep never divides by zero.
        // For example, 25 of 100 sweeps 90 degrees.
        canvas.drawArc(mRect, -90, 360 * mProgress / Math.max(mMax, 1), false, mProgressPaint);
        if (mShowText) {
            // The percentage is truncated, so 33.7 of 100 shows "33%".
            String text = (int) (100 * mProgress / Math.max(mMax, 1)) + "%";
            // Moves the baseline by half of ascent plus descent (ascent is negative), so the text
            // sits vertically centred.
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        } else if (mIcon != null) {
            // The icon is a centred square half the shorter side long; for example, a 60x80 view
            // draws a 30 px icon at (15,25).
            int size = (int) (Math.min(getWidth(), getHeight()) / 2f);
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            mIcon.setBounds(left, top, left + size, top + size);
            mIcon.draw(canvas);
        }
    }

    public void setProgress(float progress) {
        // For example, with max 100, 120 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public void setMax(int max) {
        // Not checked; onDraw divides by at least 1.
        mMax = max;
        invalidate();
    }

    /**
     * 为true时中间显示百分比，否则显示图标
     */
    public void setShowText(boolean showText) {
        mShowText = showText;
        invalidate();
    }

    /**
     * 中间的图标
     */
    public void setAttributeResourceId(int resId) {
        // Loaded at once; the percentage text still wins whenever mShowText is true.
        mIcon = getContext().getDrawable(resId);
        invalidate();
    }
}
