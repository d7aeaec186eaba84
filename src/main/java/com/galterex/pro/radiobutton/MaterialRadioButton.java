/*
 * Radio button that can tint its button from Material theme colors. The constructor wraps the
 * context in a theme overlay and applies an explicit buttonTint attribute if one is present. It
 * records the useMaterialThemeColors flag without applying it. On attach, the theme tint is
 * applied only when the flag is on and no tint is set yet, so an explicit tint wins. The theme
 * tint list is built on first use from three resolved theme colors and then cached.
 */
package com.galterex.pro.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.galterex.pro.dimens.MaterialAttrs;
import com.galterex.pro.dimens.MaterialStyles;
import com.galterex.pro.dimens.ThemeAttrs;
import com.google.android.material.resources.MaterialResources;
import com.galterex.pro.theme.AttrColors;
import com.galterex.pro.theme2.ThemeOverlayUtils;

public class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Rows are matched to colors by index, and a ColorStateList uses the first row that matches
     * the current state, so the order of the rows matters.
     */
    private static final int[][] STATE_LIST = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};

    private static final int DEF_STYLE_RES = MaterialStyles.Widget_MaterialComponents_CompoundButton_RadioButton;

    @Nullable
    private ColorStateList materialThemeTintList;

    private boolean useMaterialThemeColors;

    /**
     * Each color blends the surface color with a second theme color. The first row uses the
     * activated color with weight 1.0. The second row uses the on-surface color with 0.54, and the
     * last two rows use it with 0.38.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialThemeTintList == null) {
            int activatedColor = AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorControlActivated);
            int onSurfaceColor = AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorOnSurface);
            int surfaceColor = AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorSurface);
            int[][] states = STATE_LIST;
            int[] colors = new int[states.length];
            colors[0] = AttrColors.blendColors(surfaceColor, activatedColor, 1.0f);
            colors[1] = AttrColors.blendColors(surfaceColor, onSurfaceColor, 0.54f);
            colors[2] = AttrColors.blendColors(surfaceColor, onSurfaceColor, 0.38f);
            colors[3] = AttrColors.blendColors(surfaceColor, onSurfaceColor, 0.38f);
            this.materialThemeTintList = new ColorStateList(states, colors);
        }
        return this.materialThemeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when a tint already exists, such as one from buttonTint.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one set from the buttonTint
            // attribute.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public MaterialRadioButton(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // The two-argument constructor uses the theme's radioButtonStyle as its default style
        // attribute.
        this(context, attributeSet, ThemeAttrs.radioButtonStyle);
    }

    public MaterialRadioButton(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        // The overlay-wrapped context becomes what getContext returns, and it is the context used
        // to read the styled attributes.
        super(ThemeOverlayUtils.wrapWithOverlay(context, attributeSet, defStyleAttr, DEF_STYLE_RES), attributeSet, defStyleAttr);
        Context themedContext = getContext();
        TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, MaterialAttrs.MaterialRadioButton, defStyleAttr, DEF_STYLE_RES);
        if (typedArray.hasValue(MaterialAttrs.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, typedArray, MaterialAttrs.MaterialRadioButton_buttonTint));
        }
        this.useMaterialThemeColors = typedArray.getBoolean(MaterialAttrs.MaterialRadioButton_useMaterialThemeColors, false);
        typedArray.recycle();
    }
}
