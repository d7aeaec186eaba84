/*
 * Chooses which child a paging RecyclerView snaps to, measuring distances to a point shifted 270
 * dp from the list center rather than to the center itself. findSnapView picks the vertical or
 * horizontal OrientationHelper, each cached until the layout manager changes, and findCenterView
 * scans the attached children. The flag set by setOrientation decides which way the point is
 * shifted.
 */
package com.miui.entertain.videofeed.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.PagerSnapHelper;

public class EntertainPagerSnapHelper extends PagerSnapHelper {

    @Nullable
    private OrientationHelper mHorizontalHelper;
    @Nullable
    private OrientationHelper mVerticalHelper;

    /**
     * True shifts the target point 270 dp toward the end, false toward the start.
     */
    private boolean orientation = false;

    @Nullable
    private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        // With no attached children it returns null, so nothing is snapped.
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        // Example: padding 0 and total space 2000 give center 1000. If dip2px(270) is 810, the
        // target is 1810 when orientation is true and 190 when false, so a child centered at 1800
        // scores 10 in the first case.
        final int center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance;
            if (orientation) {
                absDistance = Math.abs(childCenter - center - DisplayUtil.dip2px(270));
            } else {
                absDistance = Math.abs(childCenter - center + DisplayUtil.dip2px(270));
            }
            // The last attached child is measured from the unshifted center instead, so with
            // center 1000 a last child centered at 1000 scores 0 and beats any non-zero score. On
            // equal scores the earlier child is kept, because the test is strict.
            if (i == childCount - 1) {
                absDistance = Math.abs(childCenter - center);
            }

            /** if child center is closer than previous closest, set it as closest  **/
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        // Recreated only when missing or when bound to a different layout manager.
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager
    ) {
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    @Override
    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first; a manager that scrolls in neither direction gets no
        // snap view.
        if (layoutManager.canScrollVertically()) {
            return findCenterView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            return findCenterView(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    public void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }
}
