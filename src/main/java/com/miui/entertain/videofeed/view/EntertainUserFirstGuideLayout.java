/*
 * Shrinks this layout's children in proportion on screens shorter than a 2400-pixel design height,
 * once, on the first measure. Fixed widths and heights, all four margins and any RCRelativeLayout
 * radius are multiplied by screen height / 2400, while MATCH_PARENT and WRAP_CONTENT sizes are
 * kept. The isMeasured flag stops the scaling from compounding, because onMeasure runs many times.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.RCRelativeLayout;

public class EntertainUserFirstGuideLayout extends ConstraintLayout {
    private static final float DESIGN_HEIGHT = 2400.0F;
    private static final float DESIGN_WIDTH = 1080.0F;
    /**
     * Set after the first pass whether or not scaling applied, so children added later are never
     * scaled.
     */
    private boolean isMeasured;

    public EntertainUserFirstGuideLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!this.isMeasured) {
            DisplayUtil.getRealScreenWidth();
            float realScreenHeight = (float) DisplayUtil.getRealScreenHeight();
            // children are scaled down by screen height relative to the design height
            float scale = realScreenHeight / DESIGN_HEIGHT;
            if (realScreenHeight < DESIGN_HEIGHT) {
                for (int index = 0; index < getChildCount(); index++) {
                    View childAt = getChildAt(index);
                    if (childAt != null) {
                        // Assumes every non-null child uses ConstraintLayout params; any other
                        // type fails the cast.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) childAt.getLayoutParams();
                        if (layoutParams != null) {
                            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A 0 constraint size
                            // stays 0 after scaling.
                            if (layoutParams.width != -1 && layoutParams.width != -2) {
                                layoutParams.width = (int) (((float) layoutParams.width) * scale);
                            }
                            if (layoutParams.height != -1 && layoutParams.height != -2) {
                                layoutParams.height = (int) (((float) layoutParams.height) * scale);
                            }
                            // The int casts truncate, so small margins can drop by a pixel or to
                            // 0.
                            layoutParams.leftMargin = (int) (((float) layoutParams.leftMargin) * scale);
                            layoutParams.rightMargin = (int) (((float) layoutParams.rightMargin) * scale);
                            layoutParams.topMargin = (int) (((float) layoutParams.topMargin) * scale);
                            layoutParams.bottomMargin = (int) (((float) layoutParams.bottomMargin) * scale);
                            if (childAt instanceof RCRelativeLayout) {
                                RCRelativeLayout rCRelativeLayout = (RCRelativeLayout) childAt;
                                rCRelativeLayout.setRadius((int) (((float) rCRelativeLayout.getRadius()) * scale));
                            }
                        }
                    }
                }
            }
            this.isMeasured = true;
        }
        // The parent measure always runs afterwards, so the changed params take effect in this
        // same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public EntertainUserFirstGuideLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public EntertainUserFirstGuideLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
