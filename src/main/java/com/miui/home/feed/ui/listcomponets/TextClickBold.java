/*
 * Same click handling as TextClick, but drawn in the app's black_80 colour resource with fake bold
 * text and, again, no underline. It extends the raw TextClick type.
 */
package com.miui.home.feed.ui.listcomponets;

import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.miui.newhome.util.ApplicationUtil;
import com.galterex.pro.listener.UserClickListener;
import com.qxr.feed.R;

public class TextClickBold<T> extends TextClick {
    public TextClickBold(UserClickListener click, Object model) {
        super(click, model);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ApplicationUtil.getApplication().getResources().getColor(R.color.black_80));
        ds.setFakeBoldText(true);
    }
}
