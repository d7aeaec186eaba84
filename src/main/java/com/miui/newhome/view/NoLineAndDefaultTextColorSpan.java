/*
 * Clickable span that draws no underline; skipping super in updateDrawState leaves the text colour
 * unchanged, and clicks do nothing.
 */
package com.miui.newhome.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class NoLineAndDefaultTextColorSpan extends ClickableSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }
}
