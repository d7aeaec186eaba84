package com.miui.newhome.util.wallpaper;

import android.graphics.Color;

/**
 * The wallpaper's main colours and the system's hints on them, as plain ints.
 */
public class WallpaperColorsCompat {
    /** The system's hint that dark text reads well on the wallpaper. */
    public static final int HINT_SUPPORTS_DARK_TEXT = 1;
    /** Light wallpaper: headers take dark text and icons. */
    public static final int COLOR_MODE_LIGHT = 2;
    /** Dark wallpaper: headers take light text and icons. */
    public static final int COLOR_MODE_DARK = 1;

    private final int mPrimaryColor;
    private final int mSecondaryColor;
    private final int mTertiaryColor;
    private final int mColorHints;

    public WallpaperColorsCompat(int primaryColor, int secondaryColor, int tertiaryColor, int colorHints) {
        mPrimaryColor = primaryColor;
        mSecondaryColor = secondaryColor;
        mTertiaryColor = tertiaryColor;
        mColorHints = colorHints;
    }

    /**
     * Light when the system says dark text reads well, else judged by the primary colour's
     * luminance.
     */
    public int getColorMode() {
        if ((mColorHints & HINT_SUPPORTS_DARK_TEXT) != 0) {
            return COLOR_MODE_LIGHT;
        }
        return Color.luminance(mPrimaryColor) > 0.5f ? COLOR_MODE_LIGHT : COLOR_MODE_DARK;
    }
}
