/*
 * Shows a child TextView's text either cut to collpasMaxLines lines with a tail appended, or
 * expanded in full. Expanded height is capped at mMessaureMaxHeight, and vertical drags then
 * scroll the text inside that cap. Every measure pass resets the full text and rebuilds the
 * collapsed version, reserving buttonWidth on the last visible line. Callers read isButtonInLine
 * and isHideExpandButton afterwards to place an expand button. setText clears the cached line
 * count; setExpand swaps the shown text and can build a height animation.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galterex.pro.anim.AnimConfig;
import com.galterex.pro.property.AnimationKeys;
import com.qxr.feed.R;

import miuix.animation.controller.a;

public class ScrollableCollapsTextView extends FrameLayout {
    private TextView mTextView;
    private CharSequence mText, mCollapsText;
    /**
     * Appended after the cut text; it is empty unless assigned elsewhere.
     */
    private CharSequence mTail = "";
    private boolean isExpand;
    /**
     * -1 means "not yet counted"; the first measure after setText stores the full line count here.
     */
    private int mFullTextLine = -1;
    private int collpasMaxLines = 2;
    /**
     * Pixels kept free at the end of the last collapsed line and needed beside the last expanded
     * line.
     */
    private int buttonWidth;
    private boolean hideExpandButton;
    private boolean isButtonInLine;

    private PointF lastPoint = new PointF();//滑动使用
    private int mMessaureMaxHeight;//最大高度控制

    public ScrollableCollapsTextView(@NonNull Context context) {
        super(context);
    }

    public ScrollableCollapsTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableCollapsTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollableCollapsTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mMessaureMaxHeight = getResources().getDimensionPixelSize(R.dimen.dp_226_67);
        // mTextView is assigned only here, so the view must be inflated with the TextView as its
        // first child.
        mTextView = (TextView) getChildAt(0);
        // Adds 5 px of extra spacing between lines, with a multiplier of 1.
        mTextView.setLineSpacing(5f, 1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureText(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = mTextView.getMeasuredHeight();
        measuredHeight = measuredHeight > mMessaureMaxHeight ? mMessaureMaxHeight : measuredHeight;
        // Collapsed height is the text view's own height; only the expanded height is capped.
        setMeasuredDimension(mTextView.getMeasuredWidth(), !isExpand ? mTextView.getMeasuredHeight() : measuredHeight);
    }

    private void measureText(int widthMeasureSpec, int heightMeasureSpec) {
        int messureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The full text is set and measured first, so the layout's line count and offsets refer to
        // mText.
        mTextView.setText(mText);
        mTextView.measure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = mTextView.getLayout();
        int lineCount = layout.getLineCount();
        if (!isExpand) {
            if (mFullTextLine == -1) {
                mFullTextLine = lineCount;
            }
            if (mFullTextLine > collpasMaxLines) {
                int start = layout.getLineStart(collpasMaxLines - 1);
                int end = layout.getLineEnd(collpasMaxLines - 1);
                CharSequence lastText = mText.subSequence(start, end);
                Paint paint = mTextView.getPaint();
                while (end > start
                        && paint.measureText(lastText.toString().substring(0, (end - start) - 1) + mTail) > messureWidth - buttonWidth) {
                    end--;
                }
                // A trailing newline is dropped so the tail stays on the same line.
                if (mText.charAt(end - 1) == '\n') {
                    end--;
                }
                // When end > start one more char is cut, matching the substring the loop measured;
                // with end at 70 the text kept is 0..69 plus the tail.
                mCollapsText = new SpannableStringBuilder(mText.subSequence(0, end > start ? end - 1 : end)).append(mTail);
                mTextView.setText(mCollapsText);
                mTextView.measure(widthMeasureSpec, heightMeasureSpec);
                hideExpandButton = false;
            } else {
                mCollapsText = mText;
                // The text already fits, so no expand button is needed.
                hideExpandButton = true;
            }
        } else {
            int height = mTextView.getMeasuredHeight();
            // This is the free width right of the last line; for example, 1000 − 700 = 300, and
            // with a button width of 200 the button fits inline if the height is under the cap.
            int lineWidth = messureWidth - (int) layout.getLineWidth(lineCount - 1);
            if (height < mMessaureMaxHeight && lineWidth > buttonWidth) {
                isButtonInLine = true;
            } else {
                isButtonInLine = false;
            }

            if (mFullTextLine == -1) {
                mFullTextLine = mTextView.getLineCount();
            }
        }
    }


    public boolean isButtonInLine() {
        return isButtonInLine;
    }


    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        setExpand(expand, false);
    }

    public boolean isHideExpandButton() {
        return hideExpandButton;
    }

    public void setText(CharSequence text) {
        // Clearing the count and the collapsed text makes the next measure recompute both for the
        // new text.
        mFullTextLine = -1;
        this.mText = text;
        mCollapsText = null;

        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    public void setButtonWidth(int width) {
        this.buttonWidth = width;
    }

    public void setCollpasMaxLines(int maxLines) {
        this.collpasMaxLines = maxLines;
    }

    public int meassureTextHeight() {
        ViewGroup.LayoutParams layoutParams = mTextView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // (1 << 30) − 1 is the largest size a MeasureSpec can hold, so this measures the natural
        // height at the current width.
        mTextView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((1 << 30) - 1, MeasureSpec.AT_MOST));
        return mTextView.getMeasuredHeight();
    }

    public void setExpand(boolean expand, boolean isAnimation) {
        // Repeated calls with the same value do nothing.
        if (isExpand == expand) return;
        isExpand = expand;

        int height = mTextView.getHeight();
        if (!expand) {
            // When collapsing, the start height is capped, because the expanded view was never
            // taller than mMessaureMaxHeight.
            height = mTextView.getHeight() > mMessaureMaxHeight ? mMessaureMaxHeight : mTextView.getHeight();
        }

        if (mCollapsText != null) {
            mTextView.setText(isExpand ? mText : mCollapsText);
        } else {
            // With no collapsed text computed yet, the text is blanked and a layout is requested
            // so measureText builds it.
            mTextView.setText(isExpand ? mText : "");
            requestLayout();
        }

        if (isAnimation) {
            // The start state holds the height before the change, and the end state holds the
            // text's natural height after the new text is set.
            a startState = new a("start");
            startState.a((Object) AnimationKeys.HEIGHT, (double) height);

            a endState = new a("end");
            endState.a((Object) AnimationKeys.HEIGHT, (double) meassureTextHeight());

            miuix.animation.a.a(new View[]{})
                    .b()
                    .a(startState, endState, new AnimConfig[0]);
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 展开且内容超出最大高度时自己处理滑动
        if (isNeedTouchEvent()) {
            // This stops parents from taking the drag while expanded text overflows the cap.
            requestDisallowInterceptTouchEvent(true);
        }
        // 设置滚动位置。
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.x = ev.getX();
                lastPoint.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = ev.getX();
                float currY = ev.getY();

                // Scrolling happens only when vertical motion is larger than horizontal; a
                // positive dy (finger moving up) scrolls the content down.
                if (Math.abs(lastPoint.y - currY) > Math.abs(lastPoint.x - currX)) {
                    int dy = (int) (lastPoint.y - currY);

                    dy = filterScrollPosition(dy < 0, dy);
                    mTextView.scrollBy(0, dy);
                }
                lastPoint.x = currX;
                lastPoint.y = currY;
                break;
        }
        // Taking ACTION_DOWN while expanded makes this view receive the later MOVE events.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isExpand()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isNeedTouchEvent() {
        return isExpand() && mTextView.getHeight() > mMessaureMaxHeight;
    }

    /**
     * 过滤滑动位置。
     */
    private int filterScrollPosition(boolean toUp, int distance) {
        // Clamps the step so scrollY stays between the text view's top and bottom − this height;
        // for example, with scrollY 100, distance −150 and top 0, it returns −100 and lands at 0.
        int scrollY = mTextView.getScrollY();

        if (toUp) {
            int top = mTextView.getTop();
            return (scrollY + distance <= top ? top - scrollY : distance);
        } else {
            // For example, with bottom 900 and height 600, max is 300; at scrollY 250 a step of 80
            // becomes 50.
            int max = mTextView.getBottom() - getHeight();
            return (scrollY + distance >= max ? max - scrollY : distance);
        }

    }
}
