/*
 * Shows a text child cut to a set number of lines with an ellipsis, plus a button child that
 * switches between the cut text and the full text. Inflation calls init, which takes child 0 as
 * the text view and child 1 as the button, so the layout must hold them in that order. setText
 * stores the full text and clears the cached cut text. The next measure pass rebuilds the cut text
 * for the current width and reuses it while the width stays the same. setExpand swaps the shown
 * text and the button label, and can animate the height change.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.ui.ClickMovementMethod;
import com.galterex.pro.anim.AnimConfig;
import com.galterex.pro.property.AnimationKeys;
import com.qxr.feed.R;

import miuix.animation.controller.a;

public class CollapsibleTextLayout extends FrameLayout {
    /**
     * Cached cut text with the ellipsis appended; null means the next collapsed measure must
     * rebuild it.
     */
    private CharSequence mCollapsText;
    private String mExtensibleStateText;
    private String mCllapsibleStateText;
    /**
     * Width seen by the last onMeasure; the initial -100 can never equal a real measured size, so
     * the first collapsed measure always builds the cut text.
     */
    private int mMessaureMaxWidth = -100;
    private int collpasMaxLines = 5;
    private TextView mTextView;
    public TextView mCollapsButton;
    private CharSequence mText;
    private boolean mExpand;
    /**
     * Line count of the full text at the first measure after setText; -1 means not yet counted.
     */
    private int mFullLineCount = -1;
    private boolean mHideExpandButton = false;

    public TextView getCollapsButton() {
        return mCollapsButton;
    }

    public int getFullLineCount() {
        return mFullLineCount;
    }

    public CollapsibleTextLayout(@NonNull Context context) {
        super(context);
    }

    public CollapsibleTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsibleTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any setter that touches the button, since mCollapsButton is only assigned
     * here.
     */
    public void init() {
        Resources res = this.getResources();
        mExtensibleStateText = res.getString(R.string.extensible_text_state);
        mCllapsibleStateText = res.getString(R.string.cllapsible_text_state);
        mTextView = (TextView) getChildAt(0);
        mCollapsButton = (TextView) getChildAt(1);
        mCollapsButton.setText(mExtensibleStateText);
        // A click flips the current state and always animates.
        mCollapsButton.setOnClickListener(v -> setExpand(!mExpand, true));
        mTextView.setOnTouchListener(ClickMovementMethod.getInstance());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void measureTextView(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        // A positive fixed height on the text view forces an exact height spec, so the text view
        // keeps that height while it has one.
        if (layoutParams != null && layoutParams.height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
        }
        // && binds tighter than ||, so the cached path runs when expanded, or when the cut text
        // exists and the width matches the last pass; any other case rebuilds the cut text.
        if (mExpand || mCollapsText != null && maxWidth == mMessaureMaxWidth) {
            mTextView.measure(widthMeasureSpec, heightMeasureSpec);
            if (mFullLineCount == -1) {
                mFullLineCount = mTextView.getLineCount();
            }
        } else {
            // The full text is measured first so its layout shows where each line breaks at this
            // width.
            mTextView.setText(mText);
            mTextView.measure(widthMeasureSpec, heightMeasureSpec);
            if (mFullLineCount == -1) {
                mFullLineCount = mTextView.getLineCount();
            }
            if (mTextView.getLineCount() > collpasMaxLines) {
                // Keep the last visible line at about half width so the ellipsis fits
                Layout layout = mTextView.getLayout();
                // With collpasMaxLines 5, line index 4 is the fifth line, and start and end are
                // its character offsets in mText.
                int start = layout.getLineStart(collpasMaxLines - 1);
                int end = layout.getLineEnd(collpasMaxLines - 1);
                CharSequence mTempText = mText.subSequence(start, end);
                // Counts how many characters of that line fit in half the width; at maxWidth 1000
                // that is the characters that fit in 500 pixels.
                int lastCount = mTextView.getPaint().breakText(mTempText, 0, mTempText.length(), true, maxWidth / 2, null);
                // Drops a trailing newline so the ellipsis stays on the last kept line instead of
                // starting a new one.
                if (mText.charAt(start + lastCount - 1) == '\n') {
                    lastCount--;
                }
                mCollapsText = mText.subSequence(0, start + lastCount);
                mCollapsText = new SpannableStringBuilder(mText.subSequence(0, start + lastCount)).
                        append("……");
                mTextView.setText(mCollapsText);
                // Measures again so the reported size matches the cut text rather than the full
                // text.
                mTextView.measure(widthMeasureSpec, heightMeasureSpec);
                mCollapsButton.setVisibility(VISIBLE);
            } else {
                // Text within the line limit is shown whole, and there is nothing to expand, so
                // the button is hidden.
                mCollapsText = mText;
                mCollapsButton.setVisibility(GONE);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureTextView(widthMeasureSpec, heightMeasureSpec);
        if (mHideExpandButton) {
            setMeasuredDimension(mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
            mCollapsButton.setVisibility(GONE);
        } else {
            // Expanded height adds the button height minus its top padding below the text;
            // collapsed height is the text height alone, so no extra room is given for the button.
            setMeasuredDimension(mTextView.getMeasuredWidth(), mExpand ? (
                    mTextView.getMeasuredHeight() + mCollapsButton.getMeasuredHeight() - mCollapsButton.getPaddingTop()
            ) : mTextView.getMeasuredHeight());
            mCollapsButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        }
        // Stored after measuring so a later pass at the same width takes the cached path in
        // measureTextView.
        mMessaureMaxWidth = maxWidth;
    }

    /**
     * Clears any fixed height and measures at the current width, with the largest size an AT_MOST
     * spec can hold, to get the natural height of the text now set.
     */
    public int meassureTextHeight() {
        mTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTextView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
        return mTextView.getMeasuredHeight();
    }

    public void setCllapsibleStateText(String cllapsibleStateText) {
        mCllapsibleStateText = cllapsibleStateText;
        // The label follows the current state, so changing the collapsed-state label while
        // collapsed shows no change until expanded.
        mCollapsButton.setText(mExpand ? mCllapsibleStateText : mExtensibleStateText);
    }

    public void setCollpasMaxLines(int collpasMaxLines) {
        this.collpasMaxLines = collpasMaxLines;
    }

    public boolean isExpand() {
        return mExpand;
    }

    /**
     * Switches state with no animation.
     */
    public void setExpand(boolean expand) {
        setExpand(expand, false);
    }

    public void setHideExpandButton(boolean hide) {
        mHideExpandButton = hide;
        requestLayout();
    }

    public void setText(CharSequence text) {
        // Resets the line count and the cut text so the next measure rebuilds both for the new
        // text.
        mFullLineCount = -1;
        mText = text;
        mCollapsText = null;
        // The full text is only written here when expanded; when collapsed, measureTextView sets
        // the text view's content.
        if (mExpand) {
            mTextView.setText(text);
        }
        // Removes any fixed height so measuring is not locked to a height sized for the old text.
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    public void setmExtensibleStateText(String extensibleStateText) {
        mExtensibleStateText = extensibleStateText;
        mCollapsButton.setText(mExpand ? mCllapsibleStateText : mExtensibleStateText);
    }

    public void setExpand(boolean expand, boolean animate) {
        // Does nothing when the state is unchanged.
        if (mExpand != expand) {
            mExpand = expand;
            // The height before the text swap becomes the animation's start value.
            int start = mTextView.getHeight();
            if (mCollapsText != null) {
                mTextView.setText(mExpand ? mText : mCollapsText);
            } else {
                // Without a cut text yet, collapsing shows empty text and asks for layout so the
                // measure pass builds the cut version.
                mTextView.setText(mExpand ? mText : "");
                requestLayout();
            }
            mCollapsButton.setText(expand ? mCllapsibleStateText : mExtensibleStateText);
            if (animate) {
                a fromA = new a("start");
                fromA.a((Object) AnimationKeys.HEIGHT, (double) start);
                a to = new a("end");
                // The end value is the text view's natural height with the newly set text.
                to.a((Object) AnimationKeys.HEIGHT, (double) meassureTextHeight());
                miuix.animation.a.a(new View[]{}).b().a(fromA, to, new AnimConfig[0]);
            }
        }
    }
}
