/*
 * Contract for turning the current wallpaper into a bitmap, which may be null.
 */
package com.miui.newhome.util.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

public interface Wallpaper {
    Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager);
}
