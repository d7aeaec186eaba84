/*
 * Maps the touch point of an ACTION_UP to a character offset through the text layout and fires the
 * first ClickableSpan found there. Only the three spanned text classes checked in onTouchEvent are
 * handled. Other text, other actions, and taps that land on no span go to the superclass.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * 抬起时将点击分发给所点位置的 ClickableSpan 的文本控件
 */
public class MovementEllipsizeTextView extends SpannableExceptionTextView {
    public MovementEllipsizeTextView(Context context) {
        super(context);
    }


    public MovementEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovementEllipsizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each branch queries the same zero-width range, which returns spans covering the offset,
     * including ones that start or end at it. The last branch assumes SpannedString, which
     * onTouchEvent has already checked.
     */
    private ClickableSpan[] getSpans(CharSequence text, int offset) {
        ClickableSpan[] spans;
        if (text instanceof SpannableStringBuilder) {
            spans = ((SpannableStringBuilder) text).getSpans(offset, offset, ClickableSpan.class);
        } else if (text instanceof SpannableString) {
            spans = ((SpannableString) text).getSpans(offset, offset, ClickableSpan.class);
        } else {
            spans = ((SpannedString) text).getSpans(offset, offset, ClickableSpan.class);
        }
        return spans;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CharSequence text = getText();
            if (text instanceof SpannableStringBuilder || text instanceof SpannedString || text instanceof SpannableString) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Converts view coordinates to layout coordinates; for example, a tap at x 50 with
                // 10 px of total left padding and scrollX 0 becomes x 40.
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] spans = getSpans(text, off);
                // Returning true consumes the up event, so the superclass sees the down but not
                // this up.
                if (spans.length != 0) {
                    spans[0].onClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

}
