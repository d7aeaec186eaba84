/*
 * RelativeLayout that keeps an Exception from its children's instance-state saving from
 * propagating, logging it under TAG instead.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.miui.newhome.util.LogUtil;

public class NewHomeRelativeLayout extends RelativeLayout {

    public static final String TAG = "NewHomeRelativeLayout";

    public NewHomeRelativeLayout(Context context) {
        super(context);
    }

    public NewHomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // When super throws, views not yet reached in this save pass keep no state, and the
        // surrounding save continues without an error.
        try {
            super.dispatchSaveInstanceState(container);
        } catch (Exception e) {
            LogUtil.e(TAG, "dispatchSaveInstanceState error" + e);
        }
    }
}
