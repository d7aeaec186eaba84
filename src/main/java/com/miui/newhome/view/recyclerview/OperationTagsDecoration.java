/*
 * Spaces a horizontal row of tags with the side width at the two outer ends and half the middle
 * width on each inner edge, so neighbouring tags sit about one middle width apart.
 */
package com.miui.newhome.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OperationTagsDecoration extends RecyclerView.ItemDecoration {

    private float mSideWidth;
    private float mMiddleWidth;

    public OperationTagsDecoration(float sideWidth, float middleWidth) {
        mSideWidth = sideWidth;
        mMiddleWidth = middleWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int sizeTem = 0;
        if (adapter != null) {
            sizeTem = adapter.getItemCount();
        }
        if (pos == 0) {
            outRect.left = (int) mSideWidth;
            // The cast happens before the division, so this is integer division: a middle width of
            // 15.5 becomes 15 / 2 = 7 per side, a 14-pixel gap. A single item takes only this
            // branch.
            outRect.right = (int) mMiddleWidth / 2;
        } else if (pos == sizeTem - 1) {
            outRect.left = (int) mMiddleWidth / 2;
            outRect.right = (int) mSideWidth;
        } else {
            outRect.left = (int) mMiddleWidth / 2;
            outRect.right = (int) mMiddleWidth / 2;
        }

    }
}
