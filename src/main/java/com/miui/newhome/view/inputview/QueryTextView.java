/*
 * A search-term input box that is an AppCompatEditText with no behaviour of its own; each of its
 * three constructors passes its arguments straight to the matching superclass constructor.
 */
package com.miui.newhome.view.inputview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索词输入框
 */
public class QueryTextView extends AppCompatEditText {

    public QueryTextView(Context context) {
        super(context);
    }

    public QueryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
