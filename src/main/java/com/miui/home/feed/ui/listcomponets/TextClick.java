/*
 * A clickable text span that hands its stored model to a UserClickListener when tapped, and does
 * nothing if the listener is null. updateDrawState sets only a fixed colour and does not call the
 * parent, so default link styling such as the underline is not applied.
 */
package com.miui.home.feed.ui.listcomponets;

import android.graphics.Color;
import android.text.NoCopySpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.galterex.pro.listener.UserClickListener;

public class TextClick<T> extends ClickableSpan implements NoCopySpan {
    private UserClickListener mClick;
    private T model;

    public TextClick(UserClickListener click, T model) {
        this.mClick = click;
        this.model = model;
    }

    @Override
    public void onClick(@NonNull View view) {
        if (mClick != null) {
            mClick.onUserClick(model);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#FF0099FF"));
    }
}
