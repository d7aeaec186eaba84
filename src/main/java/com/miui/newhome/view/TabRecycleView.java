/*
 * A RecyclerView subclass that only forwards the three standard view constructors and adds no
 * behaviour of its own.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TabRecycleView extends RecyclerView {

    public TabRecycleView(Context context) {
        super(context);
    }

    public TabRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
