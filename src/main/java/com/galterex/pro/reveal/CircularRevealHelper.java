/*
 * Holds the reveal operations that CircularRevealFrameLayout forwards to, one method per call the
 * view makes. It also holds a class-wide revealMode, picked once from the platform level when the
 * class is loaded.
 */
package com.galterex.pro.reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircularRevealHelper {
    /**
     * Static, so it is shared by every helper and written only by the static block below.
     */
    public static int revealMode;

    public static interface Callback {
    }

    // Choose the reveal strategy by platform level
    static {
        // For example, API 21 or higher gives 2, API 19 gives 1, and API 16 gives 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealMode = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            revealMode = 1;
        } else {
            revealMode = 0;
        }
    }

    /**
     * Each method here matches one CircularRevealFrameLayout member, which passes its argument on
     * unchanged.
     */
    public void onRevealStart() {
        throw null;
    }

    public void setScrimColor(@ColorInt int i) {
        throw null;
    }

    public void draw(@NonNull Canvas canvas) {
        throw null;
    }

    public void setOverlayDrawable(@Nullable Drawable drawable) {
        throw null;
    }

    public void setRevealInfo(@Nullable CircularReveal.RevealInfo revealInfo) {
        throw null;
    }

    public void onRevealEnd() {
        throw null;
    }

    @Nullable
    public Drawable getOverlayDrawable() {
        throw null;
    }

    @ColorInt
    public int getScrimColor() {
        throw null;
    }

    @Nullable
    public CircularReveal.RevealInfo getRevealInfo() {
        throw null;
    }

    public boolean isOpaque() {
        throw null;
    }
}
