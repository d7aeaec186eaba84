/*
 * Picks a scale type each time a drawable is set, comparing the view's aspect ratio with the
 * drawable's. This only happens while the feature is enabled and the drawable is non-null;
 * otherwise the scale type is left as it is.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.miui.newhome.util.LogUtil;

public class SmartCenterCorpImageView extends ImageView {

    public static final float CENTER_CROP_MAX_DIFF = 0.1f;

    private boolean smartCenterCorpEnable = true;

    public SmartCenterCorpImageView(Context context) {
        super(context);
    }

    public SmartCenterCorpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCenterCorpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSmartCenterCorpEnable(boolean smartCenterCorpEnable) {
        this.smartCenterCorpEnable = smartCenterCorpEnable;
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable != null && smartCenterCorpEnable) {
            // View width/height minus image width/height, so a negative value means the image is
            // wider than the view.
            float verDiff = getWidth() / (float) getHeight() - drawable.getIntrinsicWidth() / (float)  drawable.getIntrinsicHeight();
            LogUtil.d("ImageSize :" , "width " + (float) drawable.getIntrinsicWidth() + " height :" + (float) drawable.getIntrinsicHeight());
            // Uses CENTER only when the image is wider by more than 0.1 and its ratio exceeds
            // 0.75. For example, a 300x300 view and a 1.5 image give -0.5, so CENTER. A 0.8 image
            // gives +0.2, so CENTER_CROP.
            if (Math.abs(verDiff) > CENTER_CROP_MAX_DIFF && verDiff < 0 && (drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight()) > 0.75) {
                setScaleType(ScaleType.CENTER);
            } else {
                setScaleType(ScaleType.CENTER_CROP);
            }
        }
        super.setImageDrawable(drawable);
    }
}
