/*
 * A ProgressBar whose state restore cannot throw out of onRestoreInstanceState.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

public class CustomProgressBar extends android.widget.ProgressBar {
    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // When the given state fails, it restores a snapshot of the current state, so progress
            // stays as it is.
            super.onRestoreInstanceState(onSaveInstanceState());
        }
    }
}
