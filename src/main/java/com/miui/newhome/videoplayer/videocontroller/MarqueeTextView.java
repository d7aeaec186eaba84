/*
 * A TextView whose constructors pass straight through to TextView and which always reports itself
 * as unfocused.
 */
package com.miui.newhome.videoplayer.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whatever the real focus state, TextView logic that checks isFocused sees this view as
     * unfocused.
     */
    @Override
    public boolean isFocused() {
        return false;
    }

}
