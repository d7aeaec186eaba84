/*
 * Plain view with no drawing or layout of its own; its only behaviour is init, which passes the
 * given activity to VideoProgressManager.init.
 */
package com.miui.newhome.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.miui.newhome.util.VideoProgressManager;

public class NHInitializationView extends View {

    public NHInitializationView(Context context) {
        super(context);
    }

    public NHInitializationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NHInitializationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Activity activity) {
        VideoProgressManager.init(activity);
    }
}
