/*
 * A FrameLayout whose corners can be rounded through its outline. setShowRoundCorner switches the
 * radius between the dp_13_33 dimension and 0, and clipping to the outline applies it to the drawn
 * content.
 */
package com.miui.newhome.view.appbarlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qxr.feed.R;

/**
 * NHCoordinatorLayout中AppBarLayout下方的内容容器，顶部可显示圆角
 */
public class CoordinatorFrameLayout extends FrameLayout {
    private final RoundCornerOutLineProvider mOutlineProvider = new RoundCornerOutLineProvider(this);

    public CoordinatorFrameLayout(Context context) {
        this(context, null);
    }

    public CoordinatorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(mOutlineProvider);
        setClipToOutline(true);
    }

    public void setShowRoundCorner(boolean show) {
        mOutlineProvider.setRadius(show ? getResources().getDimensionPixelSize(R.dimen.dp_13_33) : 0);
    }
}
