/*
 * Measures its first child at a fixed exact width of 1080 pixels when ScreenUtil reports a large
 * type, and with the incoming width spec otherwise. The height spec always passes through
 * unchanged.
 */
package com.miui.lite.feed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.ScreenUtil;

public class XFrameLayout extends FrameLayout {

    public XFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = widthMeasureSpec;
        int originalHeight = heightMeasureSpec;
        boolean isLargeType = ScreenUtil.isLargeType(getContext());
        if (isLargeType) {
            int standardWidth = 1080;
            int standardWidthSpec = MeasureSpec.makeMeasureSpec(standardWidth, MeasureSpec.EXACTLY);
            // Only child 0 is measured, so the layout needs at least one child, and any further
            // children stay unmeasured.
            measureChild(getChildAt(0), standardWidthSpec, heightMeasureSpec);
        }else {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(originalWidth,originalHeight);
    }
}
