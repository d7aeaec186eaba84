/*
 * Returns the static wallpaper as a bitmap by reading WallpaperManager's drawable. Any exception
 * from that read is logged, and the method then returns null, as it does when the drawable is null
 * or is not a BitmapDrawable.
 */
package com.miui.newhome.util.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miui.newhome.util.LogUtil;

public class StaticWallpaper implements Wallpaper {
    @Override
    public Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        Drawable drawable = null;
        try {
            drawable = wallpaperManager.getDrawable();
        } catch (Exception e) {
            LogUtil.e("StaticWallpaper", "getWallpaperBitmap error", e);
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }
}
