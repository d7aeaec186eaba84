/*
 * A checkbox that tints its button either from a buttonTint style attribute or from a color state
 * list built from theme colors. The constructor wraps the context in a theme overlay and reads
 * both the tint and the useMaterialThemeColors flag, but it only stores the flag.
 * onAttachedToWindow applies the theme-derived tint, and only when no tint is set by then, so an
 * explicit buttonTint wins. The theme-derived list is built on first use and then reused for this
 * view.
 */
package com.galterex.pro.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.internal.ThemeEnforcement;
import com.galterex.pro.dimens.Styleables;
import com.galterex.pro.dimens.Styles;
import com.galterex.pro.dimens.ThemeAttrs;
import com.galterex.pro.theme2.ThemeOverlayUtils;
import com.google.android.material.resources.MaterialResources;
import com.galterex.pro.theme.AttrColors;

public class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Default style resource, passed both to the overlay wrapper and to obtainStyledAttributes as
     * the fallback defStyleRes.
     */
    private static final int DEF_STYLE_RES = Styles.Widget_MaterialComponents_CompoundButton_CheckBox;

    // enabled/checked combinations, in the order of the tint colors below
    private static final int[][] CHECKED_STATES =
            new int[][] {
                    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    /**
     * Cache for the theme-derived tint list; stays null until getMaterialThemeColorsTintList first
     * runs, and then keeps that list for this view.
     */
    @Nullable
    private ColorStateList materialTintList;
    /**
     * Set from the styled attribute in the constructor and by setUseMaterialThemeColors; read in
     * onAttachedToWindow.
     */
    private boolean useMaterialColors;

    /**
     * Inflation constructor; passes the checkboxStyle theme attribute as defStyleAttr so the theme
     * can supply the default style.
     */
    public ThemedCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, ThemeAttrs.checkboxStyle);
    }

    /**
     * Resolves the three theme colors against this view's context, so it needs the overlay-wrapped
     * context from the constructor. ColorStateList uses the first state row that matches, so the
     * order of CHECKED_STATES decides the color. For example, a disabled checked box skips rows
     * one and two, matches row three and gets the 0.38 blend of colorOnSurface over colorSurface.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (materialTintList == null) {
            int[][] states = CHECKED_STATES;
            int colorControlActivated =
                    AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorControlActivated);
            int colorSurface = AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorSurface);
            int colorOnSurface = AttrColors.resolveViewAttrColor(this, ThemeAttrs.colorOnSurface);
            // One color per CHECKED_STATES row, in the same order: activated color at weight 1.0,
            // unchecked enabled at 0.54, and both disabled rows at 0.38.
            int[] colors =
                    new int[] {
                            AttrColors.blendColors(colorSurface, colorControlActivated, 1.0f),
                            AttrColors.blendColors(colorSurface, colorOnSurface, 0.54f),
                            AttrColors.blendColors(colorSurface, colorOnSurface, 0.38f),
                            AttrColors.blendColors(colorSurface, colorOnSurface, 0.38f)
                    };
            materialTintList = new ColorStateList(states, colors);
        }
        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check keeps a tint already set from XML or code from being replaced. The theme
        // tint is applied here, not in the constructor, so it is resolved once the view is
        // attached.
        if (useMaterialColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing true installs the cached theme tint list. Passing false clears the tint to null,
     * which also removes any buttonTint that came from XML.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public ThemedCheckBox(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The overlay is applied before super so the whole view, including AppCompat's own
        // attribute handling, sees the wrapped theme.
        super(
                ThemeOverlayUtils.wrapWithOverlay(
                        context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

        // Rebinds the parameter to the wrapped context so the attribute reads below resolve
        // through the overlay, not the caller's raw context.
        context = getContext();

        // Reads the MaterialCheckBox styleable, falling back to defStyleAttr and then to
        // DEF_STYLE_RES.
        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        context, attrs, Styleables.MaterialCheckBox, defStyleAttr, DEF_STYLE_RES);
        // Only sets a tint when the attribute exists; otherwise the tint left by super stays in
        // place.
        if (attributes.hasValue(Styleables.MaterialCheckBox_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this,
                    MaterialResources.getColorStateList(context, attributes, Styleables.MaterialCheckBox_buttonTint));
        }
        // Defaults to false. The flag is only stored here; onAttachedToWindow turns it into a
        // tint.
        useMaterialColors = attributes.getBoolean(Styleables.MaterialCheckBox_useMaterialThemeColors, false);
        // The TypedArray must not be used after recycle, so every read comes before this line.
        attributes.recycle();
    }
}
