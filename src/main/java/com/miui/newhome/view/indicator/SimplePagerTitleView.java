/*
 * A single-line, bold, bottom-aligned text tab whose colour and scale follow its selection.
 * onSelected writes its index into mSelectedIndex, a static field shared by every instance. Each
 * tab then compares its own mPosition with that index: the selected tab gets full size, and the
 * others get mMinScale. A tab left of the selection pivots on its left edge, one to the right
 * pivots on its right edge. The content-bound methods report a text box centred in the view.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.miui.newhome.view.SpannableExceptionTextView;
import com.qxr.feed.R;

public class SimplePagerTitleView extends SpannableExceptionTextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    private int mDarkSelectedColor;
    private int mDarkNormalColor;
    protected float mNormalMinScale = 0.65f;
    /**
     * Starts equal to the 0.65 normal minimum. Subclasses read it as the lower scale bound.
     */
    protected float mMinScale = mNormalMinScale;
    /**
     * 记录当前选中tab的position
     */
    protected static int mSelectedIndex;
    /**
     * This tab's index. The subclass sets it through setIsSelected, and it otherwise starts at 0.
     */
    protected int mPosition;
    protected boolean mIsSelected;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        // Bottom gravity with no font padding or extra spacing keeps the text flush with the
        // bottom edge, which the scale pivots rely on.
        setGravity(Gravity.BOTTOM);
        setIncludeFontPadding(false);
        setLineSpacing(0.0f, 0.0f);//行间距
        setPadding(0, 0, 0, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_20));
        mDarkSelectedColor = context.getResources().getColor(R.color.default_text_color);
        mDarkNormalColor = context.getResources().getColor(R.color.default_text_color);
        mSelectedColor = mDarkSelectedColor;
        mNormalColor = mDarkNormalColor;
        setNormalColor(mNormalColor);
        setSelectedColor(mSelectedColor);
    }

    /**
     * selectedIndex 被选中tab的index
     */
    protected void initTvScale(int selectedIndex) {
        // For example, with selectedIndex 3 and mPosition 1 the selection lies to the right, so
        // this tab shrinks toward its left edge.
        if (mPosition == selectedIndex) {
            onSelectedScale();
        } else if (selectedIndex > mPosition) {
            onDeLeftScale();
        } else {
            onDeRightScale();
        }
    }

    protected void onDeLeftScale() {
        setPivotX(0);
        // In this class the pivot Y is 0, the top edge, unless a subclass overrides
        // getScalePivotY.
        setPivotY(getScalePivotY());
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    protected void onDeRightScale() {
        setPivotX(getWidth());
        setPivotY(getScalePivotY());
        setScaleX(mMinScale);
        setScaleY(mMinScale);
    }

    protected void onSelectedScale() {
        setPivotX(0);
        setPivotY(getScalePivotY());
        setScaleX(1.0f);
        setScaleY(1.0f);
    }

    protected float getScalePivotY() {
        return 0f;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The static index is written before rescaling, so every tab that rescales afterward sees
        // the new selection.
        mSelectedIndex = index;
        mIsSelected = true;
        onTopOffsetChange();
        initTvScale(mSelectedIndex);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mIsSelected = false;
        onTopOffsetChange();
        // Deselection scales against whatever mSelectedIndex holds at that moment. If this runs
        // before the new tab's onSelected, it uses the previous index.
        initTvScale(mSelectedIndex);
    }

    public void onTopOffsetChange() {
        // The colour comes from the dark fields. In init both of those are loaded from the same
        // resource.
        setTextColor(mIsSelected ? mDarkSelectedColor : mDarkNormalColor);

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void transformTitleTab(int position, float positionOffset) {
    }

    @Override
    public String getTabText() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // The text height from the font metrics is centred in the view. For example, height 100
        // and text height 40 give a bottom of 70 and a top of 30.
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        // The measured text width is centred on the view's horizontal middle in parent
        // coordinates. For example, left 10, width 100 and text 40 give a left edge of 40.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

}
