/*
 * Scroll view that can cap its own height. The cap comes from attribute index 0 of the custom
 * styleable or from setMaxHeight, and during measurement it replaces the parent's height spec with
 * an AT_MOST limit; zero means no cap.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Dimension;

import com.miui.newhome.CustomStyleables;

public class MaxHeightScrollView extends ScrollView {
    private int maxHeight;

    /**
     * This constructor skips init, so maxHeight stays 0 and the parent's spec is used unchanged.
     */
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomStyleables.MaxHeightScrollView);
            maxHeight = typedArray.getDimensionPixelOffset(0, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxHeight 600, content 400 px tall measures at 400, while content 900 px tall
        // measures at 600 and scrolls; the incoming height spec is ignored whenever the cap is
        // set.
        super.onMeasure(widthMeasureSpec, maxHeight != 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * Only stores the value, which applies at the next measure pass.
     */
    public void setMaxHeight(@Dimension int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setPaddingHorizontal(@Dimension int paddingHorizontal){
        setPadding(paddingHorizontal, getPaddingTop(), paddingHorizontal, getPaddingBottom());
    }
}
