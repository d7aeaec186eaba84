/*
 * Asks the shared compat instance for the system wallpaper's color mode within the given area, and
 * returns 1 if that call throws.
 */
package com.miui.newhome.util.wallpaper;

import android.content.Context;
import android.graphics.Rect;

public class WallpaperColorModeUtil {
    public static int getWallPaperColorMode(Context context, Rect area) {
        try {
            return WallpaperManagerCompat.getInstance(context)
                    .getWallpaperColorsMode(WallpaperManagerCompat.FLAG_SYSTEM, area);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
}
