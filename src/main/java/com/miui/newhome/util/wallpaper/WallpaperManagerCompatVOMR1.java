/*
 * Reads the color mode from the platform's WallpaperColors instead of from pixels whenever
 * possible. The constructor looks up the getColorHints method once. convertColorsObject packs the
 * three colors and those hint flags into WallpaperColorsCompat, whose color mode is returned.
 * getWallpaperColorsMode calls getWallpaperColors through reflection: first the one-argument form
 * when no area is given, then the form taking a Rect. It falls back to the pixel-based parent
 * logic when no colors object results.
 */
package com.miui.newhome.util.wallpaper;

import android.annotation.TargetApi;
import android.app.WallpaperColors;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.miui.newhome.util.ReflectUtil;

import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.O_MR1)
public class WallpaperManagerCompatVOMR1 extends WallpaperManagerCompatVL {
    private static final String TAG = "WMCompatVOMR1";

    /**
     * Stays null if the lookup fails, and hint flags are then reported as 0.
     */
    private Method mWCColorHintsMethod;

    WallpaperManagerCompatVOMR1(Context context) {
        super(context);
        try {
            mWCColorHintsMethod = WallpaperColors.class.getDeclaredMethod("getColorHints");
        } catch (Exception e) {
            Log.e(TAG, "getColorHints not available", e);
        }
    }

    private WallpaperColorsCompat convertColorsObject(WallpaperColors colors) {
        if (colors == null) {
            return null;
        }
        Color dark = colors.getPrimaryColor();
        Color light = colors.getSecondaryColor();
        Color extra = colors.getTertiaryColor();

        // A missing color is stored as 0 in ARGB form.
        int primaryInt = (dark != null) ? dark.toArgb() : 0;
        int secondaryInt = (light != null) ? light.toArgb() : 0;
        int tertiaryInt = (extra != null) ? extra.toArgb() : 0;

        int flags = 0;
        try {
            if (mWCColorHintsMethod != null) {
                flags = (int) mWCColorHintsMethod.invoke(colors);
            }
        } catch (Exception e) {
            Log.e(TAG, "error calling color hints", e);
        }
        return new WallpaperColorsCompat(primaryInt, secondaryInt, tertiaryInt, flags);
    }

    @Override
    public int getWallpaperColorsMode(int which, Rect area) {
        Object wallpaperColorsObject = null;
        try {
            // With no area, or an empty one, the whole-wallpaper query is tried first. A null
            // result falls through to the Rect form with the same area.
            if (area == null || area.isEmpty()) {
                WallpaperColors wc = (WallpaperColors) ReflectUtil.callObjectMethod(
                        mWm,
                        "getWallpaperColors",
                        new Class[]{int.class},
                        which
                );
                WallpaperColorsCompat wccOld = convertColorsObject(wc);
                if (wccOld != null) {
                    return wccOld.getColorMode();
                }
            }
            // An exception in either reflective call leaves this null, which sends control to the
            // pixel-based parent.
            wallpaperColorsObject = ReflectUtil.callObjectMethod(
                    mWm,
                    "getWallpaperColors",
                    new Class[] { int.class, Rect.class },
                    which,
                    area
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wallpaperColorsObject != null) {
            WallpaperColors wc = (WallpaperColors) wallpaperColorsObject;
            WallpaperColorsCompat wccOld = convertColorsObject(wc);
            if (wccOld != null) {
                return wccOld.getColorMode();
            }
            return 0;
        }
        return super.getWallpaperColorsMode(which, area);
    }
}
