/*
 * An ImageView that draws only inside a band above its bottom edge, clipping the image to that
 * band and covering it with a filled rectangle in the black_20 color.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class CircleTopBarBackground extends ImageView {
    private int mRectHeight;
    private int mMarginBottom;
    private Paint mPaint = new Paint();

    public CircleTopBarBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.black_20));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the band's height and its gap from the bottom edge; both are 0 until called, which
     * leaves an empty band.
     */
    public void initView(int bottomHeight, int marginBottom) {
        this.mRectHeight = bottomHeight;
        this.mMarginBottom = marginBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With height 300, band 100 and margin 20, drawing is limited to rows 180 through 280.
        canvas.clipRect(0, getHeight() - (mRectHeight + mMarginBottom), getWidth(), getHeight() - mMarginBottom);
        super.onDraw(canvas);
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setColor(getResources().getColor(R.color.black_20));
            mPaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawRect(new Rect(0, getHeight() - (mRectHeight + mMarginBottom), getWidth(), getHeight() - mMarginBottom), mPaint);
    }
}
