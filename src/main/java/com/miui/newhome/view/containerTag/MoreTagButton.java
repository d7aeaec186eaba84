/*
 * A row layout, typically inflated from XML, that finds a text child and an image child once
 * inflation ends and passes text, text size and image changes through to them. Its setters work
 * only after onFinishInflate has run; on a view built in code without inflation both fields stay
 * null.
 */
package com.miui.newhome.view.containerTag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.kwad.sdk.R;

public class MoreTagButton extends LinearLayout {
    private TextView mText;
    private ImageView mStatusIndicator;

    public MoreTagButton(Context context) {
        super(context);
    }

    public MoreTagButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreTagButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two ids come from two different generated resource classes, and both children must
        // exist in the inflated layout.
        mText = findViewById(R.id.text);
        mStatusIndicator = findViewById(com.qxr.feed.R.id.status_indicator);
    }

    public void setStatusIndicatorResourceId(int resId) {
        mStatusIndicator.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * The unit is a TypedValue unit constant, so COMPLEX_UNIT_SP with 14 gives 14 scaled pixels.
     */
    public void setTextSize(int unit, float size) {
        mText.setTextSize(unit, size);
    }
}
