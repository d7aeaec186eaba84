/*
 * Text view clipped to a rounded rectangle whose corner radius is half its height, giving
 * pill-shaped ends; the outline reads the current width and height each time it is requested.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class FollowTextView extends DrawableTextView {
    public FollowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, getWidth(), getHeight(), getHeight() / 2);
            }
        });
        setClipToOutline(true);
    }
}
