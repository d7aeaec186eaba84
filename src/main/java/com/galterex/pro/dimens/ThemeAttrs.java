package com.galterex.pro.dimens;

import com.qxr.feed.R;

/**
 * Theme attributes read by the material check box, radio button and theme overlays.
 */
public final class ThemeAttrs {
    public static final int checkboxStyle = R.attr.checkboxStyle;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorOnSurface = R.attr.colorOnSurface;
    public static final int colorSurface = R.attr.colorSurface;
    public static final int materialThemeOverlay = R.attr.materialThemeOverlay;
    public static final int radioButtonStyle = R.attr.radioButtonStyle;
    public static final int theme = R.attr.theme;

    private ThemeAttrs() {
    }
}
