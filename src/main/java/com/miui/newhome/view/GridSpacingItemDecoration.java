/*
 * Gives RecyclerView grid items equal spacing from their column index, so every column ends up the
 * same width. With includeEdge, the outer edges get the full spacing too; without it, spacing goes
 * only between items.
 */
package com.miui.newhome.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount   gridView的row中item的个数
     * @param spacing     item的间隔
     * @param includeEdge 边界是否有间距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount;

        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns get left/right 30/10, 20/20 and
            // 10/30, so every item loses 40 and each gap between items is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing, and every row gets bottom spacing, so every
            // vertical gap is spacing once.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Example with spanCount 3 and spacing 30: left/right become 0/20, 10/10 and 20/0, so
            // the outer edges get 0 and each inner gap is 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row but the first gets top spacing, which leaves the grid's top and bottom
            // flush.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
