/*
 * A text view that catches and logs exceptions thrown while the framework fills in accessibility
 * info, so they do not propagate.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatTextView;

import com.miui.newhome.util.LogUtil;

public class SpannableExceptionTextView extends AppCompatTextView {
    public SpannableExceptionTextView(Context context) {
        super(context);
    }

    public SpannableExceptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpannableExceptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 系统在准备无障碍信息时设置 span 可能抛出异常，这里捕获并记录
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // On an exception, info keeps whatever super had filled in before it threw. Only Exception
        // is caught; an Error still propagates.
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Exception e) {
            LogUtil.e("TextViewException", "setSpan exception", e);
        }
    }
}
