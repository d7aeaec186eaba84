/*
 * Draws a solid colored line after each visible RecyclerView child and reserves room for it.
 * getItemOffsets adds dividerSize pixels below each item, or to its right for a horizontal
 * orientation, and onDraw paints a rectangle into that gap spanning the list's padded width or
 * height. The factory only builds vertical dividers, and one Rect and one Paint are reused for
 * every rectangle drawn.
 */
package com.galterex.pro.feedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    /**
     * Stays at 1 pixel unless the constructor receives a positive size.
     */
    private int dividerSize = 1;
    /**
     * Refilled for each child inside the draw loops.
     */
    private Rect dividerBounds = new Rect(0, 0, 0, 0);
    private Paint dividerPaint = new Paint();

    /**
     * Only a positive size replaces the default, e.g. 0 or -3 keeps the divider 1 pixel wide; the
     * color is set on the shared paint once here.
     */
    private ItemDivider(Context context, int orientation, @ColorInt int dividerColor, int dividerSize) {
        this.orientation = orientation;
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }
        dividerPaint.setColor(dividerColor);
    }

    public static ItemDivider create(Context context, @ColorInt int dividerColor, int dividerSize) {
        return new ItemDivider(context, LinearLayoutManager.VERTICAL, dividerColor, dividerSize);
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just past the child's right margin, inside the gap reserved by
            // getItemOffsets, e.g. right edge 200 with margin 8 and size 2 covers x 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            dividerBounds.set(left, top, right, bottom);
            canvas.drawRect(dividerBounds, dividerPaint);
        }
    }


    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // For example, a child ending at y 300 with no bottom margin and size 1 gets a line
            // from 300 to 301 across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            dividerBounds.set(left, top, right, bottom);
            canvas.drawRect(dividerBounds, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // No position is checked, so the last item also gets the gap and the list ends with a
        // divider.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
