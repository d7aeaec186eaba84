/*
 * A text view that trims leading and trailing whitespace from every text set through this overload
 * and shows null as empty text.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TitleText extends SpannableExceptionTextView {

    public TitleText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes "" so the toString call below cannot throw; toString also drops any span
        // styling the text carried.
        if (text == null) {
            text = "";
        }
        // Remove head and tail whitespace
        super.setText(text.toString().trim(), type);
    }
}
