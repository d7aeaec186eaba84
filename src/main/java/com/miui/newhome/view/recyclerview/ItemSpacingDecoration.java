/*
 * Adds spacing around RecyclerView items laid out in spanCount columns, picking horizontal and
 * vertical offsets from two separate modes. An item's column is its position modulo the span
 * count, counted after a full-width grid header if one is found. Horizontal modes split the
 * spacing between neighbours so column gaps come out even, and vertical modes decide which rows
 * get top and bottom offsets. A span count of 0 is replaced by the adapter's item count, which
 * puts all items in one row.
 */
package com.miui.newhome.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Modes are matched by equality, so combined flags match no branch and leave that direction's
     * offsets unset.
     */
    public static final int HORIZONTAL_SPACING_EQUALLY = 1;
    public static final int HORIZONTAL_SPACING_SPREAD = 2;
    public static final int HORIZONTAL_SPACING_SPREAD_INSIDE = 4;
    public static final int HORIZONTAL_SPACING_SPREAD_WIDE_INSIDE = 8;
    public static final int HORIZONTAL_SPACING_MIDDLE_WIDE = 0x0010; //两端使用单独的间距，中间使用item间距

    public static final int VERTICAL_SPACING_EQUALLY = 0x0100;
    public static final int VERTICAL_SPACING_SPREAD = 0x0200;
    public static final int VERTICAL_SPACING_SPREAD_INSIDE = 0x0400;

    private int mSpanCount;
    private int mHorSpacingMode = HORIZONTAL_SPACING_EQUALLY;
    private int mVerSpacingMode = VERTICAL_SPACING_EQUALLY;
    private float mHorSpacing;
    private float mVerSpacing;
    private float mHorQuotient;
    private float mHorSideSpacing;
    private boolean hasHeaderInGrid;

    /**
     * @param spanCount      used for grid
     * @param horSpacingMode item horizontal spacing mode, can be assigned with one of values below:
     *                       {@link #HORIZONTAL_SPACING_EQUALLY, #HORIZONTAL_SPACING_SPREAD, #HORIZONTAL_SPACING_SPREAD_INSIDE, #HORIZONTAL_SPACING_SPREAD_WIDE_INSIDE}
     * @param horSpacing     item horizontal spacing
     * @param verSpacingMode item vertical spacing mode, can be assigned with one of values below:
     *                       {@link #VERTICAL_SPACING_EQUALLY, #VERTICAL_SPACING_SPREAD, #VERTICAL_SPACING_SPREAD_INSIDE}
     * @param verSpacing     item vertical spacing
     */
    public ItemSpacingDecoration(int spanCount, int horSpacingMode, int horSpacing, int verSpacingMode, int verSpacing) {
        mSpanCount = spanCount;
        mHorSpacingMode = horSpacingMode;
        mVerSpacingMode = verSpacingMode;
        mHorSpacing = horSpacing;
        mVerSpacing = verSpacing;
        // Each column's share of the horizontal spacing, used by the SPREAD and SPREAD_INSIDE
        // modes.
        mHorQuotient = mHorSpacing / mSpanCount;
    }

    /**
     * 两端与中间使用不同的水平间距
     *
     * @param horSpacingMode item horizontal spacing mode
     * @param horSpacing     item horizontal spacing
     * @param horSideSpacing horizontal spacing at both ends
     */
    public ItemSpacingDecoration(int horSpacingMode, int horSpacing, int horSideSpacing) {
        // Span count 0 becomes the adapter's item count on the first offset query, so the side
        // spacing falls on the first and last items of a single row.
        this(0, horSpacingMode, horSpacing, VERTICAL_SPACING_EQUALLY, 0);
        mHorSideSpacing = horSideSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (mSpanCount == 0 && adapter != null) {
            // Resolved once; later changes to the item count don't update it.
            mSpanCount = adapter.getItemCount();
        }
        int pos = parent.getChildAdapterPosition(view);

        //如果是grid的时候，并且是第一条，而且是header就不处理span
        if (pos == 0) {
            // Position 0 counts as a header only in a grid where its span size equals the full
            // span count. The flag stays in the field for later positions, which are then shifted
            // back by one.
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                if (mSpanCount == layoutManager.getSpanSizeLookup().getSpanSize(pos)) {
                    hasHeaderInGrid = true;
                } else {
                    hasHeaderInGrid = false;
                }
            } else {
                hasHeaderInGrid = false;
            }
        }
        // A header gets no offsets at all.
        if (hasHeaderInGrid && pos == 0) return;

        int nowPosition = pos - (hasHeaderInGrid ? 1 : 0);
        int spanIndex = nowPosition % mSpanCount;
        if (mHorSpacingMode == HORIZONTAL_SPACING_EQUALLY) {
            // Half the spacing on each side: 30 gives 15 and 15, so inner gaps are 30 and the
            // edges are 15.
            outRect.left = (int) (mHorSpacing / 2);
            outRect.right = outRect.left;
        } else if (mHorSpacingMode == HORIZONTAL_SPACING_SPREAD) {
            // With 3 columns and spacing 30 (quotient 10), the columns get left/right 30/10, 20/20
            // and 10/30, so every gap and both edges are 30.
            outRect.left = (int) (mHorQuotient * (mSpanCount - spanIndex));
            outRect.right = (int) (mHorQuotient * (spanIndex + 1));
        } else if (mHorSpacingMode == HORIZONTAL_SPACING_SPREAD_INSIDE) {
            // The same example gives 0/20, 10/10 and 20/0: inner gaps of 30 and edges of 0.
            outRect.left = (int) (spanIndex * mHorQuotient);
            outRect.right = (int) ((mSpanCount - 1 - spanIndex) * mHorQuotient);
        } else if (mHorSpacingMode == HORIZONTAL_SPACING_SPREAD_WIDE_INSIDE) {
            outRect.left = (int) (mHorSpacing / 2);
            outRect.right = outRect.left;
            // Inner gaps keep the full spacing, and the outer edges get twice the spacing.
            if (spanIndex == 0) {
                outRect.left = (int) (2 * mHorSpacing);
            }
            if (spanIndex == mSpanCount - 1) {
                outRect.right = (int) (2 * mHorSpacing);
            }
        } else if (mHorSpacingMode == HORIZONTAL_SPACING_MIDDLE_WIDE) {
            outRect.left = (int) mHorSpacing;
            outRect.right = outRect.left;
            // Inner items get mHorSpacing on each side, so adjacent gaps are twice that; the first
            // and last columns use mHorSideSpacing on their outer edge.
            if (spanIndex == 0) {
                outRect.left = (int) mHorSideSpacing;
            }
            if (spanIndex == mSpanCount - 1) {
                outRect.right = (int) mHorSideSpacing;
            }
        }

        if (mVerSpacingMode == VERTICAL_SPACING_EQUALLY) {
            outRect.top = (int) (mVerSpacing / 2);
            outRect.bottom = outRect.top;
        } else if (mVerSpacingMode == VERTICAL_SPACING_SPREAD) {
            // Only the first row gets a top margin, so every row gap and both ends equal
            // mVerSpacing. This uses the header-adjusted position.
            if (nowPosition < mSpanCount) {
                outRect.top = (int) mVerSpacing;
            }
            outRect.bottom = (int) mVerSpacing;
        } else if (mVerSpacingMode == VERTICAL_SPACING_SPREAD_INSIDE) {
            // Every row after the first gets a top offset, so only the gaps between rows are
            // spaced.
            if (nowPosition >= mSpanCount) {
                outRect.top = (int) mVerSpacing;
            }
        }
    }
}
