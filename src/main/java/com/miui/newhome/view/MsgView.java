/*
 * Draws a count badge as a TextView: centered white 10sp text on a red GradientDrawable. The
 * drawable's corner radius is recomputed on every size change to half the shorter side, giving
 * fully round ends, and setStrokeWidth adds an optional white stroke.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 未读数角标：红底白字，两端为半圆，可带白色描边（见MsgUtils）
 */
public class MsgView extends AppCompatTextView {
    private final GradientDrawable mBackground = new GradientDrawable();
    /**
     * Stored so onSizeChanged can apply the same stroke again.
     */
    private int mStrokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mBackground.setStroke(strokeWidth, Color.WHITE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side rounds the ends fully: a 40x20 badge gets radius 10, and a 20x20
        // one becomes a circle.
        mBackground.setCornerRadius(Math.min(w, h) / 2f);
        mBackground.setStroke(mStrokeWidth, Color.WHITE);
    }
}
