package com.miui.newhome.util;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.qxr.feed.R;

public class FontUitl {

    /**
     * Numbers such as counts and durations show in the app's number font.
     */
    public static void setMiNumFont(TextView textView) {
        if (textView == null) {
            return;
        }
        Typeface typeface = ResourcesCompat.getFont(textView.getContext(), R.font.mitype_demibold);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
