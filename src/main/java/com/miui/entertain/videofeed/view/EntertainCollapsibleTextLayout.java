/*
 * A two-child frame layout that pairs a collapsible text view with an expand/collapse button.
 * After inflation it picks up child 0 as the text container and child 1 as the button. Measuring
 * runs in this order: the button is measured first so its width can be reserved inside the text,
 * then the text is measured, and the layout height comes from the text's height. Layout pins the
 * text at the top-left and the button at the bottom-right, or collapses the button to zero size
 * when hidden. The expand state lives in the text container, and the button label only mirrors it.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class EntertainCollapsibleTextLayout extends FrameLayout {

    private ScrollableCollapsTextView mTextContainer;
    public TextView mCollapsButton;
    /**
     * Label shown while collapsed, inviting the user to expand.
     */
    private String mExtensibleStateText;
    /**
     * Label shown while expanded, inviting the user to collapse.
     */
    private String mCllapsibleStateText;
    private TextStateListener listener;
    /**
     * Caller-set hiding flag, checked alongside the container's own hide flag; either one hides
     * the button.
     */
    private boolean mHideExpandButton;

    public EntertainCollapsibleTextLayout(@NonNull Context context) {
        super(context);
    }

    public EntertainCollapsibleTextLayout(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainCollapsibleTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public TextView getCollapsButton(){
        return mCollapsButton;
    }

    /**
     * Requires the inflated children to be in a fixed order, a ScrollableCollapsTextView at index
     * 0 and a TextView at index 1; any other order fails the casts.
     */
    public void init() {
        Resources res = getResources();
        mExtensibleStateText = res.getString(R.string.expand_text_state);
        mCllapsibleStateText = res.getString(R.string.cllapsible_text_state);

        mTextContainer = (ScrollableCollapsTextView) getChildAt(0);
        mCollapsButton = (TextView) getChildAt(1);

        mCollapsButton.setText(mExtensibleStateText);
        // A click toggles the container's current state with scrolling enabled, then reports the
        // new state read back from the container to the listener, if one is set.
        mCollapsButton.setOnClickListener(v -> {
            setExpand(!mTextContainer.isExpand(), true);
            if (listener != null) {
                listener.onChange(isExpand());
            }
        });
    }

    public void setCollapsTextSize(float size) {
        mCollapsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setCollpasMaxLines(int maxLines) {
        mTextContainer.setCollpasMaxLines(maxLines);
    }

    public boolean isExpand() {
        return mTextContainer.isExpand();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs init here because the children only exist once inflation has finished.
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mTextContainer.layout(0, 0, mTextContainer.getMeasuredWidth(), mTextContainer.getMeasuredHeight());

        // A hidden button is laid out as a zero-size rect so it takes no space and receives no
        // touches.
        if (mHideExpandButton || mTextContainer.isHideExpandButton()) {
            mCollapsButton.layout(0, 0, 0, 0);
        } else {
            mCollapsButton.layout(
                    getWidth() - mCollapsButton.getMeasuredWidth(),
                    getHeight() - mCollapsButton.getMeasuredHeight(),
                    getWidth(),
                    getHeight()
            );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are kept and both are re-wrapped as AT_MOST, so an EXACTLY 1080 px width
        // becomes an AT_MOST 1080 limit for the children.
        int newWidthMode = MeasureSpec.getSize(widthMeasureSpec);
        int atMostWidthMeasureSpec = MeasureSpec.makeMeasureSpec(newWidthMode, MeasureSpec.AT_MOST);

        int newHeightMode = MeasureSpec.getSize(heightMeasureSpec);
        int atMostHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeightMode, MeasureSpec.AT_MOST);

        // The button must be measured before the text, because the container uses the button width
        // to leave room for it on the last line; when hidden, no room is reserved.
        if (!mHideExpandButton && !mTextContainer.isHideExpandButton()) {
            mCollapsButton.measure(atMostWidthMeasureSpec, atMostHeightMeasureSpec);
            mTextContainer.setButtonWidth(mCollapsButton.getMeasuredWidth());
        } else {
            mTextContainer.setButtonWidth(0);
        }
        mTextContainer.measure(atMostWidthMeasureSpec, atMostHeightMeasureSpec);

        // When expanded with the button not fitting inline, the button's height is added so it
        // gets its own row under the text, for example 300 + 40 = 340 px.
        if (mTextContainer.isExpand() && !mTextContainer.isButtonInLine()) {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTextContainer.getMeasuredHeight() + mCollapsButton.getMeasuredHeight(), MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mTextContainer.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setExpand(boolean expand) {
        setExpand(expand, false);
    }

    /**
     * Updates the label before the container so both reflect the same state; this does not notify
     * the listener, only a button click does.
     */
    public void setExpand(boolean expand, boolean needScroll) {
        mCollapsButton.setText(expand ? mCllapsibleStateText : mExtensibleStateText);
        mTextContainer.setExpand(expand, needScroll);
    }

    public void setText(CharSequence text) {
        mTextContainer.setText(text);
    }

    public interface TextStateListener {
        void onChange(boolean isExpand);
    }

    public void setTextStateChangeListener(TextStateListener listener) {
        this.listener = listener;
    }

    /**
     * Requests a new layout because both onMeasure and onLayout read this flag.
     */
    public void setHideExpandButton(boolean hideExpandButton) {
        mHideExpandButton = hideExpandButton;
        requestLayout();
    }
}
