/*
 * A notification tab title with a red dot. The dot is shown at construction when the count is
 * positive and hidden once the tab is selected. Selection sets a bold title, the selected colour
 * and scale 1.0; deselection sets a normal typeface, the normal colour and scale 0.9.
 * transformTitleTab scales the tab between 0.9 and 1.0 as the pager offset changes, pivoting near
 * the text bottom. The scaling compares the pager position with mPosition, which only setIndex
 * assigns and which starts at 0.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qxr.feed.R;

public class NotificationTab extends RelativeLayout implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    protected float mSelectedSize;
    protected float mNormalSize;
    /**
     * Scale bounds for the swipe transition: a selected tab is drawn at full size, and other tabs
     * at 90%.
     */
    private static final float SELECTED_SCALE = 1.0f;
    private static final float DESELECTED_SCALE = 0.9f;

    private TextView mTitle;
    private ImageView mRedTip;
    private int mPosition;
    private String mTipType;
    private int mTipCount;

    public NotificationTab(Context context, String type, int count) {
        super(context);
        this.mTipType = type;
        this.mTipCount = count;

        init(context);
    }


    private void init(Context context) {
        inflate(context, R.layout.notification_titlebar_red, this);
        mTitle = (TextView) findViewById(com.kwad.sdk.R.id.title);
        mRedTip = (ImageView) findViewById(R.id.red_tip);
        mSelectedSize = context.getResources().getDimension(R.dimen.sp_15);
        mNormalSize = context.getResources().getDimension(R.dimen.sp_14);
        mSelectedColor = context.getResources().getColor(R.color.black_80, null);
        mNormalColor = context.getResources().getColor(R.color.black_70, null);
        // The dot is only made visible here, so once selection hides it no shown code brings it
        // back.
        if (mTipCount > 0) {
            mRedTip.setVisibility(View.VISIBLE);
        }
    }


    public float getScalePivotY() {
        // Pivot Y is the bottom of a text band of height mSelectedSize centred vertically in the
        // view. For example, height 60 and size 40 give 60 - 10 = 50.
        return getHeight() - (getHeight() - mSelectedSize) / 2;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitle.setTextColor(mNormalColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        onScale(DESELECTED_SCALE);
    }

    @Override
    public String getTabText() {
        // Falls back to an empty string so callers such as the navigator can call length() on the
        // result.
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTitle.setTextColor(mSelectedColor);
        mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //选中时红点消失
        mRedTip.setVisibility(INVISIBLE);
        onScale(SELECTED_SCALE);
    }

    protected void onDeLeftScale() {
        onScale(DESELECTED_SCALE);
    }

    protected void onDeRightScale() {
        onScale(DESELECTED_SCALE);
    }

    protected void onScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * 设置标题
     */
    public void setText(String text) {
        mTitle.setText(text);
    }

    /**
     * 获取标题
     */
    public CharSequence getText() {
        return mTitle.getText();
    }

    public float getTabTextSize() {
        // Returns 0 before the title exists, so the navigator's size check treats the tab as
        // small.
        return mTitle == null ? 0.0f : mTitle.getTextSize();
    }

    public void setIndex(int index) {
        mPosition = index;
    }

    public String getType() {
        return mTipType;
    }

    // 获取红点显示隐藏状态
    public boolean isVisibleRedTip() {
        return mRedTip.getVisibility() == View.VISIBLE;
    }


    @Override
    public void transformTitleTab(int position, float positionOffset) {
        // An offset of exactly 0 counts as moving left.
        boolean transLeft = !(positionOffset > 0);
        // For the tab at the pager position, scale is 1 - |offset| mapped into [0.9, 1]. For
        // example, offset 0.4 gives 0.9 + 0.1 * 0.6 = 0.96.
        if (position == mPosition) {
            if (transLeft) {
                //由小变大
                float scale = 1.0f - Math.abs(positionOffset);
                //基准点为左下角
                setPivotX(0);
                setPivotY(getScalePivotY());
                //实现由0.9f到1的变化
                float value = DESELECTED_SCALE + (SELECTED_SCALE - DESELECTED_SCALE) * scale;
                float scaleValue = Math.max(DESELECTED_SCALE, Math.min(SELECTED_SCALE, value));
                setScaleX(scaleValue);
                setScaleY(scaleValue);
            } else {
                //由小变大
                float scale = 1.0f - Math.abs(positionOffset);
                // With a positive offset the pivot moves to the right edge, so the tab scales
                // toward its right side.
                setPivotX(getWidth());
                setPivotY(getScalePivotY());
                float value = DESELECTED_SCALE + (SELECTED_SCALE - DESELECTED_SCALE) * scale;
                float scaleValue = Math.max(DESELECTED_SCALE, Math.min(SELECTED_SCALE, value));
                setScaleX(scaleValue);
                setScaleY(scaleValue);
            }
        } else if (position == mPosition + 1) {
            if (!transLeft) {
                //由大变小
                float leftScale = Math.abs(positionOffset);
                setPivotX(0);
                setPivotY(getScalePivotY());
                float value = DESELECTED_SCALE + (SELECTED_SCALE - DESELECTED_SCALE) * leftScale;
                float leftScaleValue = Math.max(DESELECTED_SCALE, Math.min(SELECTED_SCALE, value));
                setScaleX(leftScaleValue);
                setScaleY(leftScaleValue);
            }
        } else if (position == mPosition - 1) {
            // Only offsets of 0 or below get here. Offset 0 gives 0.9 + 0.1 * 0 = 0.9.
            if (transLeft) {
                //由大变小
                float rightScale = Math.abs(positionOffset);
                setPivotX(getWidth());
                setPivotY(getScalePivotY());
                float value = DESELECTED_SCALE + (SELECTED_SCALE - DESELECTED_SCALE) * rightScale;
                float rightScaleValue = Math.max(DESELECTED_SCALE, Math.min(SELECTED_SCALE, value));
                setScaleX(rightScaleValue);
                setScaleY(rightScaleValue);
            }
        } else {
            // Tabs farther away snap to 0.9 and keep whatever pivot they last had, because both
            // helpers only set the scale.
            if (position > mPosition) {//左边变化
                onDeLeftScale();
            } else {//右边变化
                onDeRightScale();
            }
        }
    }

}
