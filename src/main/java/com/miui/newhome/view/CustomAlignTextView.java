/*
 * Draws the TextView's text itself so that lines stretch to both edges. onDraw computes the usable
 * width, then drawTextWithJustify walks the layout's lines and sends each one either to the
 * justified drawer or to the plain drawer. Lines containing Latin letters are stretched at the
 * gaps between words, other lines at every gap between characters, and a leading two-space indent
 * is drawn separately. For Spanned text, the CustomUrlSpan ranges are collected first so that
 * characters inside them can be drawn with a hyperlink-colored paint. Any exception falls back to
 * the default TextView drawing.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 对齐两边的文字
public class CustomAlignTextView extends TextView {
    private static final String TAG = "CustomAlignTextView";
    /**
     * 是否需要两端对齐
     */
    private boolean mIsTextJustify = true;
    /**
     * 文本可用宽度
     */
    private int mViewTextWidth;

    public CustomAlignTextView(Context context) {
        this(context, null);
    }

    public CustomAlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors reach by
     * chaining, so every instance has the span list and link paint before its first draw. Top
     * gravity is set because the manual drawing always places its first baseline from the top
     * padding.
     */
    private void init() {
        if (mIsTextJustify) {
            setGravity(Gravity.TOP);
        }
        setTextIsSelectable(false);
        mSpanInfos = new ArrayList<>();
        mUrlPaint = new TextPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.d(TAG, "onDraw");
        if (!mIsTextJustify) {
            super.onDraw(canvas);
        } else {
            // Any exception from the manual path is logged and the default TextView drawing is
            // used for that frame, including the case where no layout exists yet.
            try {
                // 实现对齐双端
                mViewTextWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                // mViewTextWidth is the target width that every justified line is stretched to;
                // e.g. a measured width of 320 with 10 px padding on each side gives 300.
                drawTextWithJustify(canvas);
            } catch (Exception e) {
                LogUtil.e(TAG, "drawTextWithJustify ", e);
                super.onDraw(canvas);
            }
        }
    }

    /**
     * @description:带有UrlSpan的item类
     */
    private class SpanInfo {
        //文本中开始位置
        public int start;

        //文本中结束位置
        public int end;

        //Span类型
        public Class<?> type;

        /**
         * Records a half-open range: drawCharWithSpan treats index start as inside the span and
         * index end as outside it.
         */
        public SpanInfo(Class<?> type, int start, int end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Copy of the base paint, recolored to hyperlink_text on each draw of Spanned text; it is only
     * read when mIsSpannable is true.
     */
    private TextPaint mUrlPaint;
    /**
     * Rebuilt on each draw of Spanned text; for plain text it keeps old entries, but both readers
     * check mIsSpannable first.
     */
    private List<SpanInfo> mSpanInfos;
    private boolean mIsSpannable;

    /**
     * 收集文本中CustomUrlSpan的位置信息
     */
    private void dealWithSpannable() {
        // Clearing first drops the ranges from the previous draw, since the text may have changed
        // between frames.
        mSpanInfos.clear();
        Spanned spanned = (Spanned) getText();
        int length = getText().length();
        CustomUrlSpan[] urlSpans = spanned.getSpans(0, length, CustomUrlSpan.class);
        SpanInfo spanInfo;
        for (CustomUrlSpan span : urlSpans) {
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            spanInfo = new SpanInfo(CustomUrlSpan.class, start, end);
            mSpanInfos.add(spanInfo);
        }
    }

    /**
     * index is the character's position in the full text; the first CustomUrlSpan range that
     * contains it selects the link paint, otherwise the base paint is used.
     */
    private void drawCharWithSpan(Canvas canvas, String string, int index, float x, float y) {
        boolean find = false;
        for (SpanInfo spanInfo : mSpanInfos) {
            if (spanInfo.type == CustomUrlSpan.class && index >= spanInfo.start
                    && index < spanInfo.end) {
                find = true;
                canvas.drawText(string, x, y, mUrlPaint);
                break;
            }
        }
        if (!find) {
            canvas.drawText(string, x, y, getPaint());
        }
    }

    /**
     * 绘制左右对齐的文字
     */
    private void drawTextWithJustify(Canvas canvas) {
        TextPaint paint = getPaint();
        // Color and drawable state are copied onto the base paint so that the manual drawing
        // matches the view's current state.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        mIsSpannable = getText() instanceof Spanned;
        if (mIsSpannable) {
            mUrlPaint.set(paint);
            mUrlPaint.setColor(getResources().getColor(R.color.hyperlink_text));
            dealWithSpannable();
        }

        String allText = getText().toString();
        //记录每行的Y偏移量
        int y = (int) (getPaddingTop() + getTextSize());
        // 逐行进行绘制
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        // y is a baseline: the first sits at top padding plus text size, and each later line adds
        // getLineHeight. E.g. padding 8, size 40 and line height 52 give baselines 48, 100, 152.
        for (int i = 0; i < lineCount; i++) {
            // 行的起始位置
            int lineStart = layout.getLineStart(i);
            // 行结束的位置
            int lineEnd = layout.getLineEnd(i);
            // 行的文本
            String line = allText.substring(lineStart, lineEnd);
            //测量出这一行的占用宽度
            float width = StaticLayout.getDesiredWidth(allText, lineStart, lineEnd, getPaint());
            // 如果该行不以换行符结尾就进行拉伸
            if (isLineNeedJustify(line)) {
                // The last line is never stretched, so a short final line stays left-aligned.
                if (i == layout.getLineCount() - 1) {
                    drawNonJustifyTextForLine(canvas, line, y, lineStart);
                } else {
                    // 如果其不是最后一行
                    drawJustifyTextForLine(canvas, line, width, y, lineStart);
                }
            } else {
                drawNonJustifyTextForLine(canvas, line, y, lineStart);
            }
            y += getLineHeight();
        }
    }

    /**
     * @Description: 绘制两端对齐的一行文字
     */
    private void drawJustifyTextForLine(Canvas canvas, String content, float width, int y,
            int lineStart) {
        // width was measured over the whole line, including any two-space indent.
        String noZhengTiText = content;
        // 段落开头的空格单独绘制
        float startSpace = getPaddingLeft();
        // isFirstLineOfParagraph guarantees more than 3 characters, so substring(2) below keeps at
        // least two.
        if (isFirstLineOfParagraph(content)) {
            String doubleSpace = "  ";
            canvas.drawText(doubleSpace, startSpace, y, getPaint());
            startSpace += StaticLayout.getDesiredWidth(doubleSpace, getPaint());
            noZhengTiText = content.substring(2);
        }
        // Any Latin letter switches the line to word-gap spacing; this branch does not look up
        // spans, so every word uses the base paint.
        if (isContentABC(noZhengTiText)) {
            // 每个英文单词的间隔空间
            String[] words = noZhengTiText.split(" ");
            // The surplus is split over the gaps between words; e.g. 300 available, 270 measured
            // and 4 words gives 10 px per gap. A single word keeps the whole surplus.
            float space = mViewTextWidth - width;
            if (words.length > 1) {
                space = (mViewTextWidth - width) / (float) (words.length - 1);
            }
            float x = startSpace;
            for (int i = 0; i < words.length; i++) {
                String wordString = words[i] + " ";
                // Since && binds tighter than ||, this holds for a word with Han characters that
                // is not the last word, or for a one-word line. Such a word spreads the gap over
                // its own characters; e.g. 10 px over 6 characters, five letters plus the trailing
                // space, gives 2 px.
                if (isContentHanZi(wordString) && i < words.length - 1 || words.length == 1) {
                    // 单词内逐字拉伸
                    float charSpace = wordString.length() > 1
                            ? space / (wordString.length() - 1) : space;
                    for (int j = 0; j < wordString.length(); j++) {
                        String charJ = String.valueOf(wordString.charAt(j));
                        float widthJ = StaticLayout.getDesiredWidth(charJ, getPaint());
                        canvas.drawText(charJ, x, (float) y, getPaint());
                        x += widthJ + charSpace;
                    }
                } else {
                    // Other words are drawn whole, each followed by its trailing space plus the
                    // per-gap extra.
                    canvas.drawText(wordString, x, (float) y, getPaint());
                    x += StaticLayout.getDesiredWidth(wordString, getPaint()) + space;
                }
            }
            return;
        }
        // Lines without Latin letters spread the surplus over every gap between characters; e.g.
        // 300 available, 282 measured and 10 characters gives 1.8 px after each.
        float space = (mViewTextWidth - width) / (float) (noZhengTiText.length() - 1);
        float x = startSpace;
        for (int i = 0; i < noZhengTiText.length(); i++) {
            String s = String.valueOf(noZhengTiText.charAt(i));
            float cw = StaticLayout.getDesiredWidth(s, getPaint());
            if (mIsSpannable) {
                // lineStart plus the trimmed prefix plus i is the index in the full text, which is
                // what span positions use.
                drawCharWithSpan(canvas, s,
                        lineStart + content.length() - noZhengTiText.length() + i, x, y);
            } else {
                canvas.drawText(s, x, (float) y, getPaint());
            }
            x += cw + space;
        }
    }

    /**
     * True if any character lies in U+4E00 to U+9FA5 of the CJK Unified Ideographs; the pattern is
     * compiled again on every call.
     */
    private boolean isContentHanZi(String content) {
        String regex = ".*[\\u4e00-\\u9fa5]+.*";
        Pattern q_pattern = Pattern.compile(regex);
        Matcher q_match = q_pattern.matcher(content);
        return q_match.matches();
    }

    /**
     * True if the string contains at least one ASCII letter, whatever else it holds.
     */
    private boolean isContentABC(String content) {
        String regex = ".*[a-zA-Z]+.*";
        Pattern q_pattern = Pattern.compile(regex);
        Matcher q_match = q_pattern.matcher(content);
        return q_match.matches();
    }

    private boolean isUnicodeSymbol(String content) {
        String regex = ".*[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]$+.*";
        Pattern q_pattern = Pattern.compile(regex);
        Matcher q_match = q_pattern.matcher(content);
        return q_match.matches();
    }

    /**
     * True when any collected span ends after lineStart, even one that starts past this line;
     * always false for text that is not Spanned.
     */
    private boolean isContainsSpan(int lineStart) {
        if (mIsSpannable) {
            for (int i = 0; i < mSpanInfos.size(); i++) {
                SpanInfo spanInfo = mSpanInfos.get(i);
                if (spanInfo.end > lineStart) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @Description: 绘制非两端对其的文本字符串
     */
    private void drawNonJustifyTextForLine(Canvas canvas, String line, float y, int lineStart) {
        // Drawing character by character is only needed to color span characters. Lines with Latin
        // letters, or with no span reaching them, are drawn in a single call with the base paint.
        if (mIsSpannable && !isContentABC(line) && isContainsSpan(lineStart)) {
            float x = getPaddingLeft();
            int length = line.length();
            for (int i = 0; i < length; i++) {
                String s = String.valueOf(line.charAt(i));
                float cw = StaticLayout.getDesiredWidth(s, getPaint());
                // Each character advances only by its own width, so the line stays unstretched
                // while each character can still take its own paint.
                drawCharWithSpan(canvas, s, lineStart + i, x, y);
                x += cw;
            }
        } else {
            canvas.drawText(line, getPaddingLeft(), y, getPaint());
        }
    }

    /**
     * @Description: 字符串是否是段落的开始
     */
    private boolean isFirstLineOfParagraph(String content) {
        // Two leading spaces mark an indent; a line of three or fewer characters is never treated
        // as one.
        return content.length() > 3 && content.charAt(0) == ' ' && content.charAt(1) == ' ';
    }

    /**
     * @Description: 判断这一行是否非空且不以换行符结尾
     */
    private boolean isLineNeedJustify(String line) {
        // The layout's line range keeps a paragraph's trailing '\n', so this test is how paragraph
        // ends are detected and left unstretched.
        if (line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
            return true;
        }
        return false;
    }
}
