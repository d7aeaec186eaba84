/*
 * Draws one rounded bar whose ends are interpolated between the current and the next title's
 * rectangles as a page scrolls. Each onPageScrolled recomputes the bar from the stored position
 * list, picks a colour by page index and invalidates; onDraw only paints the cached rectangle. The
 * mode decides whether the bar spans the content, is inset on both sides, or has a fixed width
 * centred on it.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的一条圆角横线，随页面滑动从当前标题移到下一个标题
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * 线宽与标题内容同宽
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * 线宽与标题内容同宽，两端各缩进rightPadding
     */
    public static final int MODE_WRAP_CONTENT = 1;
    /**
     * 固定线宽lineWidth，居中于标题内容
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Moves the bar's left edge. It is separate from the end interpolator so the two edges can
     * move at different rates.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    /**
     * In wrap mode this inset is applied to both ends, not just the right one.
     */
    private float mRightPadding;
    private float mBottomPadding;
    /**
     * Stays null until setColors is called. Until then the paint keeps its current colour.
     */
    private List<Integer> mColors;
    /**
     * Replaced by the list passed to onPositionDataProvide, not copied into.
     */
    private List<Rect> mPositions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Computed only in onPageScrolled. Before the first call it is empty, so nothing visible is
     * drawn.
     */
    private final RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Converts dp to pixels. At density 3 the default is a 9 px high, 30 px wide bar.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
        mLineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // There is nothing to draw toward until the first layout has supplied positions.
        if (mPositions.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list. Position -1 uses the first rectangle, and on the
        // last page next equals current, so the bar holds still.
        Rect current = mPositions.get(Math.max(0, Math.min(position, mPositions.size() - 1)));
        Rect next = mPositions.get(Math.max(0, Math.min(position + 1, mPositions.size() - 1)));
        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        float nextLeft = lineLeft(next);
        float nextRight = lineRight(next);
        // For example, with left edges 100 and 300 and an offset of 0.5 under the linear default,
        // the left edge is 200.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(positionOffset);
        // The bar is anchored to the view's bottom, lifted by the bottom padding, and grows upward
        // by the line height.
        mLineRect.bottom = getHeight() - mBottomPadding;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        if (mColors != null && !mColors.isEmpty()) {
            // The colour switches per page and is not blended. With three colours, page 4 uses
            // colour 1.
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        invalidate();
    }

    private float lineLeft(Rect rect) {
        if (mMode == MODE_EXACTLY) {
            // The fixed width is centred on the content. With a centre of 150 and a width of 30,
            // the bar runs from 135 to 165.
            return rect.exactCenterX() - mLineWidth / 2;
        }
        // With a rectangle from 100 to 200 and a padding of 10, wrap mode gives 110 to 190.
        return mMode == MODE_WRAP_CONTENT ? rect.left + mRightPadding : rect.left;
    }

    private float lineRight(Rect rect) {
        if (mMode == MODE_EXACTLY) {
            return rect.exactCenterX() + mLineWidth / 2;
        }
        return mMode == MODE_WRAP_CONTENT ? rect.right - mRightPadding : rect.right;
    }

    /**
     * Position reaches this indicator only through onPageScrolled, so selection and state changes
     * need no handling here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
    }

    /**
     * None of these setters redraws. A change shows at the next onPageScrolled.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setRightPadding(float rightPadding) {
        mRightPadding = rightPadding;
    }

    public void setBottomPadding(float bottomPadding) {
        mBottomPadding = bottomPadding;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // A null interpolator falls back to linear, so getInterpolation is never called on null.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList wraps the given array in a fixed-size list. An empty call leaves the
        // colour unchanged.
        mColors = Arrays.asList(colors);
    }
}
