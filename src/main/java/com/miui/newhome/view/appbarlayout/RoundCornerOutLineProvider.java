/*
 * An outline provider that gives a view a plain rectangle, or a rounded one with only the top
 * corners visible, and refreshes the outline of the view passed at construction when the radius
 * changes.
 */
package com.miui.newhome.view.appbarlayout;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundCornerOutLineProvider extends ViewOutlineProvider {
    private static final String TAG = "RoundCornerOutLine";
    private View mView;
    private int mRadius;

    public RoundCornerOutLineProvider(View view) {
        mView = view;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (mRadius < 1) {
            outline.setRect(0, 0, view.getWidth(), view.getHeight());
        } else {
            // The bottom is extended by the radius, so the bottom corners fall outside the view.
            // With height 100 and radius 16, the outline spans 0 to 116.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + mRadius, mRadius);
        }
    }

    public void setRadius(int radius) {
        // An unchanged radius causes no invalidation, and with a null view the value is only
        // stored.
        if (mRadius != radius) {
            mRadius = radius;
            if (mView != null) {
                mView.invalidateOutline();
            }
        }
    }
}
