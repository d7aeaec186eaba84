/*
 * A CheckBox that survives a failing state restore: if restoring the given Parcelable throws, it
 * restores the state it saves at that moment instead.
 */
package com.miui.newhome.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CheckBox;

@SuppressLint("AppCompatCustomView")
public class CustomCheckBox extends CheckBox {
    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            // Restoring the view's own fresh state keeps its current values rather than crashing.
            super.onRestoreInstanceState(onSaveInstanceState());
        }
    }
}
