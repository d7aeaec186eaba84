package com.galterex.pro.attr;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Reads theme attributes of a context.
 */
public class AttrResolver {

    /**
     * The attribute's value in the context's theme, or null when the theme doesn't set it.
     */
    @Nullable
    public static TypedValue resolve(@NonNull Context context, @AttrRes int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attrRes, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    @ColorInt
    public static int resolveColor(@NonNull View view, @AttrRes int attrRes) {
        return resolveColor(view.getContext(), attrRes, view.getClass().getCanonicalName());
    }

    /**
     * The color that the theme sets for the attribute; throws naming {@code component} when the
     * theme doesn't set it.
     */
    @ColorInt
    public static int resolveColor(@NonNull Context context, @AttrRes int attrRes, String component) {
        TypedValue typedValue = resolve(context, attrRes);
        if (typedValue == null) {
            throw new IllegalArgumentException(component + " requires a value for the "
                    + context.getResources().getResourceName(attrRes) + " attribute to be set in your app theme.");
        }
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
