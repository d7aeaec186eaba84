/*
 * Builds the context a view should inflate with: the overlay style found in its attributes or
 * default style is applied by wrapping the context, and a theme set directly on the view is
 * layered over it.
 */
package com.galterex.pro.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.galterex.pro.dimens.ThemeAttrs;

public class ThemeOverlayUtils {
    /**
     * Order matters: index 0 is android:theme and index 1 the app theme attribute, as read in
     * readThemeResId.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, ThemeAttrs.theme};
    private static final int[] materialThemeOverlayAttrs = {ThemeAttrs.materialThemeOverlay};

    @StyleRes
    private static int readThemeResId(@NonNull Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int androidThemeResId = a.getResourceId(0, 0);
        int appCompatThemeResId = a.getResourceId(1, 0);
        a.recycle();
        // android:theme wins when both are set; 0 means neither is.
        return androidThemeResId != 0 ? androidThemeResId : appCompatThemeResId;
    }

    @StyleRes
    private static int readOverlayResId(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        // 0 when no overlay is set in attrs, defStyleAttr or defStyleRes.
        int overlayResId = a.getResourceId(0, 0);
        a.recycle();
        return overlayResId;
    }

    /**
     * Wraps the context with the theme overlay, unless there is none or the context already uses it.
     * The theme set on the view itself is applied on top of the overlay.
     */
    @NonNull
    public static Context wrapWithOverlay(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int themeOverlayResId = readOverlayResId(context, attrs, defStyleAttr, defStyleRes);
        // Skipping a context that already carries this overlay keeps the same wrapper from being
        // stacked again, as when a child is inflated with an already wrapped context.
        boolean shouldWrapContext = (!(context instanceof ContextThemeWrapper) || ((ContextThemeWrapper) context).getThemeResId() != themeOverlayResId) && themeOverlayResId != 0;
        if (!shouldWrapContext) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayResId);
        // Read from the original context, since the view's own theme must sit on top of the
        // overlay.
        int themeResId = readThemeResId(context, attrs);
        if (themeResId != 0) {
            // force true lets the view theme's values replace those of the overlay.
            contextThemeWrapper.getTheme().applyStyle(themeResId, true);
        }
        return contextThemeWrapper;
    }
}
