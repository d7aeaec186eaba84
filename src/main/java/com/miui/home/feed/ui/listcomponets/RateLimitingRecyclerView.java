/*
 * A RecyclerView that multiplies each fling velocity by a per-axis scale before the normal fling
 * runs. Both scales start at 1, which leaves flings unchanged.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RateLimitingRecyclerView extends RecyclerView {
    private double scaleDy = 1;
    private double scaleDx = 1;

    public RateLimitingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public RateLimitingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RateLimitingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment narrows the double product back to int, truncating toward zero:
        // 999 with scale 0.5 gives 499.5, stored as 499. A scale of 0 zeroes that axis.
        velocityY *= scaleDy;
        velocityX *= scaleDx;
        return super.fling(velocityX, velocityY);
    }

    public void setDxFlingScale(double xScale) {
        scaleDx = xScale;
    }

    public void setDyFlingScale(double yScale) {
        scaleDy = yScale;
    }
}
