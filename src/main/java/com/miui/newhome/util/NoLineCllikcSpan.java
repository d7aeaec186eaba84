/*
 * A clickable span whose click does nothing unless onClick is overridden; it draws its text in the
 * paint's link color with no underline.
 */
package com.miui.newhome.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineCllikcSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);    //去掉下划线
    }
}
