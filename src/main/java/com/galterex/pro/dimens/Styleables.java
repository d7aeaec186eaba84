/*
 * Re-exports the Material library's check box styleable array and its buttonTint and
 * useMaterialThemeColors indices as constants; not instantiable.
 */
package com.galterex.pro.dimens;

/**
 * Styleable of the material check box.
 */
public final class Styleables {
    public static final int[] MaterialCheckBox = com.google.android.material.R.styleable.MaterialCheckBox;
    public static final int MaterialCheckBox_buttonTint = com.google.android.material.R.styleable.MaterialCheckBox_buttonTint;
    public static final int MaterialCheckBox_useMaterialThemeColors = com.google.android.material.R.styleable.MaterialCheckBox_useMaterialThemeColors;

    private Styleables() {
    }
}
