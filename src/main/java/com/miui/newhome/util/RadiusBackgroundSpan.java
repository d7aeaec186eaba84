/*
 * A ReplacementSpan that draws its text at its own fixed size over a rounded-rectangle background.
 * getSize measures the text at mTextSize. It adds the radius and horizontal padding on both sides
 * and the right margin once, then stores the width in mSize. draw reads mSize for the rectangle's
 * right edge, so it relies on getSize having run first for the same text.
 */
package com.miui.newhome.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

//带圆角背景的span
public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mTextColor;

    private int mBgColor;
    private int mRadius;
    private float mTextSize;
    private int mSize;

    private int mPaddingTopBottom;
    private int mPaddingLeftRight;
    private int mMarginRight;

    public RadiusBackgroundSpan(int textColor, int bgColor, int radius) {
        mTextColor = textColor;
        mBgColor = bgColor;
        mRadius = radius;

        mPaddingTopBottom = DisplayUtil.dip2px(1f);
        mPaddingLeftRight = DisplayUtil.dip2px(1.67f);
        mMarginRight = DisplayUtil.dip2px(5f);
        mTextSize = DisplayUtil.sp2px(10.67f);
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(mBgColor);
        paint.setAntiAlias(true);
        //背景在行内垂直居中的偏移量
        float fontHeight = (paint.descent() - paint.ascent() + 2 * mPaddingTopBottom);
        // Half the spare line height centres the padded font box, and subtracting a further 3 px
        // lifts it slightly. Subtracting offset from y-based edges moves the box up.
        float offset = ((bottom - top - fontHeight) / 2f) - 3f;
        //背景的边长应该加y坐标，y坐标为baseline坐标
        RectF textBackgroundRect = new RectF(x, paint.ascent() + y - mPaddingTopBottom - offset, x + mSize - mMarginRight, y + paint.descent() + mPaddingTopBottom - offset);
        canvas.drawRoundRect(textBackgroundRect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        paint.setTextSize(mTextSize);
        canvas.drawText(text, start, end, x + mRadius + mPaddingLeftRight, y - mPaddingTopBottom + 2 - offset, paint);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(mTextSize);
        // For example, with 20 px of measured text, radius 4 and left-right padding 5, plus a
        // margin of 13, the width is 20 + 8 + 10 + 13 = 51.
        mSize = (int) (paint.measureText(text, start, end) + 2 * mRadius + 2 * mPaddingLeftRight + mMarginRight);
        return mSize;
    }
}
