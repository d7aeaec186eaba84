/*
 * Text view that cuts a long string down to a set number of lines, ends it with an ellipsis tail,
 * and can later show it in full. setFullString measures the text at screen width minus the given
 * side margins. If the text needs more lines than mCollapsedLines, collapseText computes the cut
 * offset and setFullStringCollapsed shows the prefix plus the tail. The cut offset and the
 * measured line count are kept so callers can read them through getTextLastLineEnd and
 * getFullLineCount and switch between the collapsed and expanded forms. Touches are handled by the
 * ClickMovementMethod listener, and the view's own onTouchEvent consumes nothing.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.miui.home.feed.ui.ClickMovementMethod;
import com.miui.newhome.CustomStyleables;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.SpannableExceptionTextView;

/**
 * 可折叠的TextView
 */
public class CollapsibleTextView extends SpannableExceptionTextView {
    /**
     * The maximum number of visible lines when collapsed. It is read from the first entry of the
     * CollapsibleTextView styleable with a default of 1, and the three-argument setFullString can
     * replace it.
     */
    private int mCollapsedLines = 1;
    private CharSequence mText;
    private CharSequence mTail = "……";
    /**
     * Appended after the tail when measuring the last line. When expanded it is drawn in a fully
     * transparent color. It is empty by default.
     */
    private CharSequence mMarginEndText = "";
    /**
     * -1 until setFullString runs, and set to 0 when the text fits without collapsing.
     */
    private int mTextLastLineEnd = -1; // 文本开始折叠的地方
    private int mMarginLeftAndRight = 0; // 左右margin值
    private int mContentLineCount = 0; // 内容行数 mText 可能和 mContentLineCount 不相同

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                CustomStyleables.CollapsibleTextView, defStyle, 0);
        mCollapsedLines = typedArray.getInt(0, 1);
        mText = getText() == null ? null : getText().toString();
        setOnTouchListener(ClickMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this view never handles touches itself; only the
        // ClickMovementMethod touch listener set in the constructor does.
        return false;
    }

    /**
     * setText must run before measuring, because getContentLineCount lays out the current text.
     * For example, with mCollapsedLines 2, text that wraps to 5 lines is collapsed, while text of
     * 2 lines or fewer is left as is and records 0 as the end offset.
     */
    public void setFullString(CharSequence fullString, int marginLeftAndRight) {
        mMarginLeftAndRight = marginLeftAndRight;
        if (fullString == null) {
            fullString = "";
        }

        mText = fullString;
        setText(mText);
        mContentLineCount = getContentLineCount();
        if (mContentLineCount > mCollapsedLines) {
            // Called for the offset it stores in mTextLastLineEnd, which the next line uses to cut
            // the displayed text.
            collapseText(mText, mTail);
            setFullStringCollapsed(fullString, mTextLastLineEnd);
        } else {
            mTextLastLineEnd = 0;
        }
    }

    public void setFullString(CharSequence fullString, int marginLeftAndRight, int collapsedLines) {
        mCollapsedLines = collapsedLines;
        setFullString(fullString, marginLeftAndRight);
    }

    /**
     * Shows fullString cut at endIndex, followed by the tail; the offset normally comes from
     * getTextLastLineEnd. Empty input only records the text and leaves the display unchanged.
     */
    public void setFullStringCollapsed(CharSequence fullString, int endIndex) {
        mText = fullString;
        if (TextUtils.isEmpty(fullString)) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullString.subSequence(0, endIndex));
        ssb.append(mTail);
        setText(ssb);
    }

    /**
     * The margin-end text is appended in a transparent color, so it takes space at the end of the
     * text without being seen.
     */
    public void setFullStringExpanded(CharSequence fullString) {
        mText = fullString;
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullString);
        ssb.append(mMarginEndText);
        ssb.setSpan(new ForegroundColorSpan(0x00FFFFFF), mText.length(),
                mText.length() + mMarginEndText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ssb);
    }

    /**
     * 根据真实的aboveText和要显示的断言，进行截取
     *
     * @param fullText 真实的aboveText
     * @param tail     断言
     * @return 截取后的CharSequence
     */
    private CharSequence collapseText(CharSequence fullText, CharSequence tail) {
        // There is nothing to cut when collapsing is off or the layout has fewer lines than the
        // limit. In that case mTextLastLineEnd keeps its previous value.
        if (mCollapsedLines < 1 || getLayout().getLineCount() < mCollapsedLines) {
            return "";
        }

        TextPaint textPaint = getPaint();
        // The width available for text, used to test whether the last kept line plus the tail
        // fits.
        int actualWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // 最后一个折叠行开始与结束
        int lastStart = getLayout().getLineStart(mCollapsedLines - 1);
        int lastEnd = getLayout().getLineEnd(mCollapsedLines - 1);
        String lastline = fullText.toString().substring(lastStart, lastEnd) + mTail + mMarginEndText;
        // The cut moves back only when the last kept line plus the tail overflows; otherwise it
        // stays at the end of that line.
        if (textPaint.measureText(lastline) > actualWidth) {
            /**
             * 最后一个行长度超过可用宽度，需要重新截取 如果lastEnd - tail.length() -
             * marginEndText.length() - 3 > 0，则让 lastEnd = lastEnd - tail.length() -
             * marginEndText.length() - 3。从 lastLineStart 到新的 lastEnd的部分做截取
             */
            lastEnd = lastEnd - mTail.length() - mMarginEndText.length() - 3 > 0 ? lastEnd
                    - mTail.length() - mMarginEndText.length() - 3 : lastEnd;

            // For example, with lastEnd 40, the two-character tail and empty margin text, the jump
            // above moves the cut to 35. lastLineLength then limits the loop so at least one
            // character of the line stays.
            int lastLineLength = lastEnd - lastStart;
            // Steps back one character at a time, measuring with an extra "1" as slack, until the
            // line plus the tail fits or only one character is left.
            while (true) {
                lastline = fullText.toString().substring(lastStart, lastEnd) + mTail + mMarginEndText
                        + "1";
                if (textPaint.measureText(lastline) > actualWidth && lastLineLength > 1) {
                    lastLineLength--;
                    lastEnd--;
                } else {
                    break;
                }
            }
        }
        if (fullText.charAt(lastEnd - 1) == '\n') {
            // 有换行符再截取时折叠全文会多一行,要去掉
            lastEnd = lastEnd - 1;
        }
        CharSequence text = fullText.subSequence(0, lastEnd);
        // The stored offset is what setFullString and getTextLastLineEnd rely on.
        mTextLastLineEnd = lastEnd;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        return ssb.append(tail);
    }

    /**
     * 获取内容行数
     *
     * @return 测量后的行数
     */
    private int getContentLineCount() {
        //测量view
        int widthMeasure = MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth() - mMarginLeftAndRight, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measures with an exact width and an unbounded height, so the line count covers the whole
        // text; for example, a 1080-pixel screen with 96 of margin measures at 984.
        measure(widthMeasure, heightMeasure);
        return getLineCount();
    }

    /**
     * Line count from the last setFullString measurement, taken before collapsing; it is 0 until
     * then.
     */
    public int getFullLineCount() {
        return mContentLineCount;
    }

    /**
     * 获取折叠文本的部分
     *
     * @return 获取当前View最后一个折叠行的结束位置
     */
    public int getTextLastLineEnd() {
        return mTextLastLineEnd;
    }
}
