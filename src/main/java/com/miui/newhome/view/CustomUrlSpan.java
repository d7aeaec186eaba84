/*
 * A clickable text span that forwards clicks to a caller-supplied listener and paints its text in
 * the hyperlink_text color. CustomAlignTextView looks up these spans to color the same ranges when
 * it draws the text itself.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qxr.feed.R;

public class CustomUrlSpan extends ClickableSpan {
    private Context mContext;
    private OnClickListener mOnClickListener;

    public CustomUrlSpan(Context context, OnClickListener onClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener, clicks do nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies ClickableSpan's default link styling before the color is
        // replaced.
        super.updateDrawState(ds);
        ds.setColor(mContext.getResources().getColor(R.color.hyperlink_text));
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}
