/*
 * Page indicator that draws one wider rounded pill for the current banner page and narrow pills
 * for the others, laid out symmetrically around the view's center. setViewPager fixes the total
 * width from the page count. move sets mOffset from its offset argument, which shrinks the current
 * pill and widens its neighbour. drawLine asks for a proportional fill of the current pill in the
 * selected color when the pager is not auto-scrolling. Colors, radius and gap come from styled
 * attributes, but both pill widths are fixed dp values.
 */
package com.miui.home.feed.ui.listcomponets.autoscrollbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.component.banner.PageIndicatorView;
import com.miui.newhome.CustomStyleables;
import com.miui.newhome.util.DisplayUtil;

public class NhViewPagerIndicator extends PageIndicatorView {

    private int mSelected_color;
    private int mDefault_color;
    private float mRadius;
    private float mDistance;
    private Paint paintBg;
    private Paint paintSolid;

    /**
     * Width handed from the current pill to the next one during a swipe, ranging from 0 up to the
     * difference between the two pill widths.
     */
    private float mOffset;
    /**
     * Set by drawLine and cleared by move, so the progress fill shows only until the next movement
     * step.
     */
    private boolean showPercent = false;
    private float totalWidth;
    private float selectedWidth;
    private float noSelectedWidth;

    /**
     * Reused for every pill so drawing allocates no rectangles per frame.
     */
    private RectF rectF = new RectF();

    public NhViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyleable(context, attrs);
        // Must follow setStyleable because the paints copy the colors it reads.
        initPaint();
    }

    private void initPaint() {
        paintBg = new Paint();
        paintBg.setStyle(Paint.Style.FILL);
        paintBg.setColor(mDefault_color);
        paintBg.setAntiAlias(true);
        paintBg.setStrokeWidth(3f);

        paintSolid = new Paint();
        paintSolid.setStyle(Paint.Style.FILL);
        paintSolid.setColor(mSelected_color);
        paintSolid.setAntiAlias(true);
        paintSolid.setStrokeWidth(5f);
    }

    private void setStyleable(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomStyleables.NhViewPagerIndicator);
        mSelected_color = typedArray.getColor(8, -1);
        mDefault_color = typedArray.getColor(1, 0xFFCDCDCD);
        mRadius = typedArray.getDimension(7, 20f);
        // When no gap attribute is set, pills are spaced three radii apart.
        mDistance = typedArray.getDimension(2, mRadius * 3);

        // Pill widths do not come from attributes; both are converted from dp once here.
        selectedWidth = DisplayUtil.dip2px(20f);
        noSelectedWidth = DisplayUtil.dip2px(5.33f);

        typedArray.recycle();
        invalidate();
    }

    @Override
    protected void drawLine(float offset) {
        if (isAutoScrolling)
            return;

        mOnePagePercent = offset;
        showPercent = true;
        invalidate();
    }

    @Override
    protected void move(float offset, int nextPosition, boolean checkDirection) {
        // With widths of 20 and 5 pixels, half a swipe gives an offset of 7.5, so the current pill
        // narrows to 12.5 while the next one widens to 12.5.
        mOffset = (selectedWidth - noSelectedWidth) * offset;
        super.move(offset, nextPosition, checkDirection);
        showPercent = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Moves the origin to the view's center so pill x positions run from minus to plus half
        // the total width.
        canvas.translate(width / 2, height / 2);

        // On the last page the wide pill is anchored to the right edge and shrinks leftwards,
        // while the first pill at the left edge grows and the middle pills shift right, moving the
        // selection toward page 0.
        if (mCurrentPosition == mPageCount - 1) {//特殊处理
            //从左往右x
            float startX = totalWidth * 0.5f;
            float endX = startX - selectedWidth + mOffset;

            //纠正坐标y
            float mRadius = this.mRadius;
            float mY = -mRadius;

            rectF.left = endX;
            rectF.top = mY;
            rectF.right = startX;
            rectF.bottom = mRadius;
            // mRadius is both the half height and the corner radius, so each pill is a fully
            // rounded bar.
            canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);//底色

            // The fill covers the given fraction of the pill, measured from its left edge.
            if (showPercent) {
                float percentEndX = endX + (startX - endX) * mOnePagePercent;
                rectF.left = endX;
                rectF.top = mY;
                rectF.right = percentEndX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintSolid);
            }

            //画第一个未选中
            startX = -totalWidth * 0.5f;
            endX = startX + noSelectedWidth + mOffset;
            mRadius = this.mRadius;
            mY = -mRadius;
            rectF.left = startX;
            rectF.top = mY;
            rectF.right = endX;
            rectF.bottom = mRadius;
            canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);

            //画count-2个 未选中
            for (int i = 1; i < mPageCount - 1; i++) {
                startX = -totalWidth * 0.5f + i * (noSelectedWidth + mDistance) + mOffset;
                endX = startX + noSelectedWidth;
                mRadius = this.mRadius;
                mY = -mRadius;
                rectF.left = startX;
                rectF.top = mY;
                rectF.right = endX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);
            }

        } else {
            //从左往右x
            float startX = -totalWidth * 0.5f + mCurrentPosition * (noSelectedWidth + mDistance);
            // The current pill starts after mCurrentPosition narrow slots and is selectedWidth
            // wide minus the offset; with 3 pages, total width 150, unselected width 5 and gap 60,
            // page 0 spans -75 to -55 at rest.
            float endX = startX + selectedWidth - mOffset;
            float mRadius = this.mRadius;
            float mY = -mRadius;
            rectF.left = startX;
            rectF.top = mY;
            rectF.right = endX;
            rectF.bottom = mRadius;
            canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);

            if (showPercent) {
                float percentEndX = startX + (endX - startX) * mOnePagePercent;
                rectF.left = startX;
                rectF.top = mY;
                rectF.right = percentEndX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintSolid);
            }

            if (mCurrentPosition < mPageCount - 1) {
                //画下一个未选中
                startX = -totalWidth * 0.5f + selectedWidth + (mCurrentPosition + 1) * (noSelectedWidth + mDistance);
                // Pills right of the current one are anchored by their right edge, which sits
                // after the wide pill and i slots; the next pill grows leftwards by mOffset into
                // the space the current pill gives up.
                endX = startX - noSelectedWidth - mOffset;
                mRadius = this.mRadius;
                mY = -mRadius;

                rectF.left = endX;
                rectF.top = mY;
                rectF.right = startX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);
            }

            //画右侧其余未选中
            for (int i = mCurrentPosition + 2; i < mPageCount; i++) {
                startX = -totalWidth * 0.5f + selectedWidth + i * (noSelectedWidth + mDistance);
                endX = startX - noSelectedWidth;
                mRadius = this.mRadius;
                mY = -mRadius;
                rectF.left = endX;
                rectF.top = mY;
                rectF.right = startX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);
            }

            //画0-current 未选中
            for (int i = mCurrentPosition - 1; i >= 0; i--) {
                // Pills left of the current one sit at their plain slot positions and do not move
                // with the swipe.
                startX = -totalWidth * 0.5f + i * (noSelectedWidth + mDistance);
                endX = startX + noSelectedWidth;
                mRadius = this.mRadius;
                mY = -mRadius;
                rectF.left = startX;
                rectF.top = mY;
                rectF.right = endX;
                rectF.bottom = mRadius;
                canvas.drawRoundRect(rectF, mRadius, mRadius, paintBg);
            }
        }

    }

    @Override
    protected PageIndicatorView setViewPager(ViewPager mAutoScrollViewPager, int pagerSize) {
        // Total width is one wide pill plus a narrow pill and a gap for every other page: 3 pages
        // with widths 20 and 5 and a gap of 60 give 2 × 65 + 20 = 150.
        totalWidth = (pagerSize - 1) * (noSelectedWidth + mDistance) + selectedWidth;
        return super.setViewPager(mAutoScrollViewPager, pagerSize);
    }

}
