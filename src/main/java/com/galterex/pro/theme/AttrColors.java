/*
 * Resolves theme color attributes for a view or context and blends colors. The plain resolvers
 * forward to AttrResolver, while the OrDefault variants read the resolved TypedValue's data and
 * return the fallback when nothing resolves. The blend methods scale the foreground's alpha by a
 * fraction before compositing it over the background with ColorUtils.
 */
package com.galterex.pro.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.galterex.pro.attr.AttrResolver;

public class AttrColors {

    @ColorInt
    public static int resolveViewAttrColor(@NonNull View view, @AttrRes int attrColor) {
        return AttrResolver.resolveColor(view, attrColor);
    }

    @ColorInt
    public static int resolveContextAttrColorByName(Context context, @AttrRes int attrRes, String defName) {
        return AttrResolver.resolveColor(context, attrRes, defName);
    }

    @ColorInt
    public static int resolveViewAttrColorOrDefault(@NonNull View view, @AttrRes int attrColor, @ColorInt int fallBackColor) {
        // Resolves against the view's own context, so a theme applied to that context is used.
        return resolveContextAttrColorOrDefault(view.getContext(), attrColor, fallBackColor);
    }

    @ColorInt
    public static int resolveContextAttrColorOrDefault(@NonNull Context context, @AttrRes int attrColor, @ColorInt int fallBackColor) {
        TypedValue tv = AttrResolver.resolve(context, attrColor);
        // The raw data is returned as the color, so the attribute is expected to hold a color
        // value directly.
        return tv != null ? tv.data : fallBackColor;
    }

    @ColorInt
    public static int blendViewAttrColors(@NonNull View view, @AttrRes int backgroundColorAttr, @AttrRes int overlayColorAttr, @FloatRange(from = 0f, to = 1f) float overlayAlphaFraction) {
        int backgroundColor = resolveViewAttrColor(view, backgroundColorAttr);
        int overlayColor = resolveViewAttrColor(view, overlayColorAttr);
        return blendColors(backgroundColor, overlayColor, overlayAlphaFraction);
    }

    @ColorInt
    public static int blendColors(@ColorInt int background, @ColorInt int foreground, @FloatRange(from = 0f, to = 1f) float overlayAlphaFraction) {
        // For example, an opaque foreground (alpha 255) with fraction 0.4 gets alpha 102; a
        // fraction of 0 makes it transparent, so the background is returned unchanged.
        foreground = ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * overlayAlphaFraction));
        return compositeColors(background, foreground);
    }

    @ColorInt
    public static int compositeColors(@ColorInt int background, @ColorInt int foreground) {
        // ColorUtils takes the foreground first, so the arguments are swapped to keep this class's
        // background-first order.
        return ColorUtils.compositeColors(foreground, background);
    }
}
