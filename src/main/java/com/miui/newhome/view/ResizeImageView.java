/*
 * Image view that can make its height follow its width by a fixed ratio, which is set through
 * setRatioXY.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizeImageView extends AppCompatImageView {

    private float mRatioXY;

    public ResizeImageView(Context context) {
        this(context, null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio of zero or below, normal image view measuring applies.
        if (mRatioXY <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return ;
        }
        if (mRatioXY > 0) {
            // Height is the resolved width times the ratio, truncated and forced exact: a width of
            // 300 and a ratio of 0.5 give 150.
            final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec((int) (width * mRatioXY), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Requests a new measure so the ratio takes effect.
     */
    public void setRatioXY(float ratioXY) {
        mRatioXY = ratioXY;
        requestLayout();
    }
}
