/*
 * TextView that centres its left compound drawable and its text as one block. onFinishInflate
 * forces start gravity, and onDraw shifts the canvas right by half the spare width before the
 * normal drawing.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标和文字作为一个整体在控件中水平居中的TextView（如关注按钮的“+关注”）
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Start gravity places the icon and text together at the left padding, and onDraw's shift
        // then centres them. This only happens for inflated views, since views built in code never
        // get onFinishInflate.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null && getText() != null) {
            // Text measured as a single line, plus the icon and the gap; for example, text 100,
            // icon 40 and padding 8 give 148.
            float contentWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            // The shift is never negative, so content wider than the space stays at the start. For
            // example, 300 available and 148 of content shifts by 76.
            canvas.translate(Math.max(0, (available - contentWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
