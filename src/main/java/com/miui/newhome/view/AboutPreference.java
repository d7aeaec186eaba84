/*
 * Plain androidx Preference subclass; both constructors pass straight through, so it can be built
 * in code or inflated from preference XML.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * 关于页中的一项，只显示标题和摘要
 */
public class AboutPreference extends Preference {

    public AboutPreference(Context context) {
        super(context);
    }

    public AboutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
