/*
 * Lets a view report whether shadows are on, and set its background and its shadow padding on four
 * sides.
 */
package com.galterex.pro.shadow;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface ShadowView {

    boolean isShadowEnabled();

    void setBackgroundDrawable(@Nullable Drawable background);

    void setShadowPadding(int left, int top, int right, int bottom);
}
