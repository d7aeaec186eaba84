/*
 * Re-exports the Material library's radio button styleable array and its buttonTint and
 * useMaterialThemeColors indices as constants; the class cannot be instantiated.
 */
package com.galterex.pro.dimens;

/**
 * Styleable of the material radio button.
 */
public final class MaterialAttrs {
    public static final int[] MaterialRadioButton = com.google.android.material.R.styleable.MaterialRadioButton;
    public static final int MaterialRadioButton_buttonTint = com.google.android.material.R.styleable.MaterialRadioButton_buttonTint;
    public static final int MaterialRadioButton_useMaterialThemeColors = com.google.android.material.R.styleable.MaterialRadioButton_useMaterialThemeColors;

    private MaterialAttrs() {
    }
}
