/*
 * Declares a DrawableTextView subclass whose three constructors forward unchanged to the parent
 * and whose onFinishInflate override only calls super, so it behaves exactly as the parent while
 * being its own type.
 */
package com.miui.newhome.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.newhome.view.DrawableTextView;

public class FollowButton extends DrawableTextView {
    public FollowButton(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
