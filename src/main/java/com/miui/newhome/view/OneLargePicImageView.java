/*
 * A ResizeImageView whose only addition is setRadius, which forwards its argument unchanged to the
 * inherited setRatioXY.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 大图：高度按图片的高宽比随宽度变化
 */
public class OneLargePicImageView extends ResizeImageView {

    public OneLargePicImageView(Context context) {
        super(context);
    }

    public OneLargePicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneLargePicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio 图片的高宽比
     */
    public void setRadius(float ratio) {
        // The value goes only to setRatioXY; what it does to the size is decided in
        // ResizeImageView.
        setRatioXY(ratio);
    }
}
