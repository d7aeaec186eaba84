/*
 * Tab that only recolors its name text on selection and deselection. It uses colors given through
 * the setters, or the black_80 and black_40 resources for any color still 0 after inflation.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qxr.feed.R;

public class TabDetailView extends TabView {

    protected int mSelectedColor;

    protected int mNormalColor;

    public TabDetailView(Context context) {
        super(context);
    }

    public TabDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 0 counts as unset, so a fully transparent color set before inflation is replaced by the
        // default.
        if (mSelectedColor == 0){
            mSelectedColor = getContext().getResources().getColor(R.color.black_80, null);
        }
        if (mNormalColor == 0){
            mNormalColor = getContext().getResources().getColor(R.color.black_40, null);
        }
    }

    @Override
    public void onSelected(int index, int prevSelectedIndex) {
        mTabNameTextView.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int selectedIndex) {
        mTabNameTextView.setTextColor(mNormalColor);
    }

    /**
     * Both setters only store the color; it shows at the next onSelected or onDeselected call.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
