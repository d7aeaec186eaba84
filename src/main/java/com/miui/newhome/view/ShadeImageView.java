/*
 * Cross-fades the image against the view's background. A percent of 0 shows the drawable opaque
 * and the background hidden, and 1 does the reverse. The constructor captures the drawable and
 * hides the background.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ShadeImageView extends ImageView {
    private float percent = 0;
    private Drawable mDrawableCache;

    public ShadeImageView(Context context) {
        this(context, null);
    }

    public ShadeImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the drawable present at construction is faded; drawables set later through other
        // calls are not tracked.
        mDrawableCache = getDrawable();


        if (getBackground() != null) {
            getBackground().setAlpha(0);
        }
    }


    public float getPercent() {
        return percent;
    }



    public void setPercent(float percent) {
        this.percent = percent;

        if (mDrawableCache != null) {
            // For example, percent 0.25 gives the drawable alpha 191 and the background alpha 63.
            mDrawableCache.setAlpha(((int) ((1 - percent) * 255)));
            setImageDrawable(mDrawableCache);
        }

        if (getBackground() != null) {
            getBackground().setAlpha(((int) (255 * percent)));
        }
    }
}
