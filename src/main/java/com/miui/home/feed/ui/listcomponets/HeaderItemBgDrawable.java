/*
 * A rectangle drawable coloured from a colour-state selector, whose top two corners can be rounded
 * while the bottom corners stay square.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.qxr.feed.R;

public class HeaderItemBgDrawable extends GradientDrawable {
    /**
     * setCornerRadii reads x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners. Indexes 0–3 are therefore the two top corners, and the rest stay 0.
     */
    private float[] mRadius = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int mRadiusInt = 0;

    public HeaderItemBgDrawable(Context context) {
        setColor(context.getColorStateList(R.drawable.feed_item_header_bg_color_selector));
        setShape(RECTANGLE);
    }

    public void setTopRadius(int radius) {
        // Skips the update when the radius is unchanged. Because mRadiusInt starts at 0, an
        // initial call with 0 does nothing, and the corners are already square.
        if (mRadiusInt != radius) {
            mRadiusInt = radius;
            mRadius[0] = radius;
            mRadius[1] = radius;
            mRadius[2] = radius;
            mRadius[3] = radius;
            setCornerRadii(mRadius);
        }
    }
}
