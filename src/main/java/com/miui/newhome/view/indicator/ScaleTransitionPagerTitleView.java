/*
 * A pager title whose scale follows the swipe, built on SimplePagerTitleView. Its first scale has
 * to wait for layout, because the edge pivots need a real width. So a pre-draw listener runs once,
 * after the width becomes non-zero, and applies the selected flag and initial scale from the
 * shared mSelectedIndex. transformTitleTab mirrors NotificationTab, except that mMinScale (0.65 by
 * default) is the lower bound instead of 0.9. Callers set this tab's index through
 * setIsSelected(position, isSelected).
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.qxr.feed.R;

public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private final float mTextSize;

    public ScaleTransitionPagerTitleView(Context context){
        super(context);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Passes with zero width are ignored, so the initial scale is applied only once
                // the view has been laid out.
                if (ScaleTransitionPagerTitleView.this.getWidth() != 0) {
                    // Removing the listener first makes the initial setup run exactly once.
                    ScaleTransitionPagerTitleView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    initSelectedStatus();
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        mTextSize = context.getResources().getDimension(R.dimen.sp_22);
    }

    private void initSelectedStatus(){
        // Compares this tab's index with the static index shared by every title view.
        mIsSelected = mPosition == mSelectedIndex;
        initTvScale(mSelectedIndex);
    }

    @Override
    public float getScalePivotY() {
        // Uses the sp_22 text height instead of the base class's 0. For example, height 80 and
        // text 60 give 80 - 10 = 70.
        return getHeight() - (getHeight() - mTextSize) / 2;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    /**
     * Besides the flag, this stores the index that initTvScale and transformTitleTab compare
     * against.
     */
    public void setIsSelected(int position, boolean isSelected) {
        super.setIsSelected(isSelected);
        mPosition = position;
    }

    /**
     * 在这里主要判断左右滑
     */
    @Override
    public void transformTitleTab(int position, float positionOffset) {
        // The base implementation is empty, so all of the scaling is done below.
        super.transformTitleTab(position, positionOffset);
        final float minScale = mMinScale;
        boolean transLeft = !(positionOffset > 0);
        if (position == mPosition) {
            if (transLeft) {
                //由小变大
                float scale = 1.0f - Math.abs(positionOffset);
                //基准点为左下角
                setPivotX(0);
                setPivotY(getScalePivotY());
                //实现由minScale到1的变化
                float value = minScale + (1.0f - minScale) * scale;
                float scaleValue = Math.max(minScale, Math.min(1.0f, value));
                setScaleX(scaleValue);
                setScaleY(scaleValue);
            } else {
                //由小变大
                float scale = 1.0f - Math.abs(positionOffset);
                setPivotX(getWidth());
                setPivotY(getScalePivotY());
                float value = minScale + (1.0f - minScale) * scale;
                float scaleValue = Math.max(minScale, Math.min(1.0f, value));
                setScaleX(scaleValue);
                setScaleY(scaleValue);
            }
        } else if (position == mPosition + 1) {
            if (!transLeft) {
                //由大变小
                float leftScale = Math.abs(positionOffset);
                setPivotX(0);
                setPivotY(getScalePivotY());
                // Offset 0.2 gives 0.65 + 0.35 * 0.2 = 0.72, growing toward 1 as the offset grows.
                float value = minScale + (1.0f - minScale) * leftScale;
                float leftScaleValue = Math.max(minScale, Math.min(1.0f, value));
                setScaleX(leftScaleValue);
                setScaleY(leftScaleValue);
            }
        } else if (position == mPosition - 1) {
            if (transLeft) {
                //由大变小
                float rightScale = Math.abs(positionOffset);
                setPivotX(getWidth());
                setPivotY(getScalePivotY());
                float value = minScale + (1.0f - minScale) * rightScale;
                float rightScaleValue = Math.max(minScale, Math.min(1.0f, value));
                setScaleX(rightScaleValue);
                setScaleY(rightScaleValue);
            }
        } else {
            // Farther tabs snap to mMinScale, pivoted at the left edge when they lie left of the
            // position and at the right edge otherwise.
            if (position > mPosition) {//左边变化
                onDeLeftScale();
            } else {//右边变化
                onDeRightScale();
            }
        }
    }
}
