/*
 * ImageView sized from the current drawable's intrinsic aspect ratio: the width comes from the
 * parent's spec and the height is scaled to match. Normal ImageView measuring applies when there
 * is no drawable, when the drawable has no intrinsic size (as with a plain colour), or when the
 * width is unspecified.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 高度按图片宽高比随宽度变化的ImageView
 */
public class DynamicImageView extends AppCompatImageView {

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates; for example, width 1080 with a 400x300 drawable gives 810.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // Set directly, bypassing the superclass, so the height spec is ignored.
        setMeasuredDimension(width, height);
    }
}
