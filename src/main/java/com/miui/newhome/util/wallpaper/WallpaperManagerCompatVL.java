/*
 * Derives the wallpaper color mode from pixels. getCurrentWallpaper picks a LiveWallpaper reader
 * when WallpaperManager reports live wallpaper info and a StaticWallpaper reader otherwise.
 * getWallpaperColorsMode crops that bitmap from the top and passes the crop to ImageUtils with a
 * size-based sample ratio. The which flag does not affect this path, and 0 is returned when no
 * bitmap or crop is available.
 */
package com.miui.newhome.util.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.miui.newhome.util.image.BitmapUtils;
import com.galterex.pro.image.ImageUtils;

public class WallpaperManagerCompatVL extends WallpaperManagerCompat {
    protected final WallpaperManager mWm;

    WallpaperManagerCompatVL(Context context) {
        mWm = context.getSystemService(WallpaperManager.class);
    }

    @Override
    public Bitmap getCurrentWallpaper() {
        if (mWm == null) {
            return null;
        }
        WallpaperInfo wallpaperInfo = mWm.getWallpaperInfo();
        Wallpaper wallpaper = (wallpaperInfo == null) ? new StaticWallpaper() : new LiveWallpaper();
        return wallpaper.getWallpaperBitmap(mWm);
    }

    @Override
    public int getWallpaperColorsMode(int which, Rect area) {
        Bitmap bitmap = getCurrentWallpaper();
        if (bitmap != null) {
            int height = bitmap.getHeight();
            // Only the area's height is used and the crop always starts at the top; left, top and
            // width are ignored. Example: a 2340-tall bitmap with a 300-tall area keeps rows 0 to
            // 299.
            if (area != null && area.height() < height) {
                height = area.height();
            }
            Bitmap scaledBitmap = BitmapUtils.createBitmapSafely(bitmap, 0, 0, bitmap.getWidth(), height);
            if (scaledBitmap != null) {
                return ImageUtils.getBitmapColorMode(scaledBitmap, getSampleRatio(scaledBitmap));
            }
        }
        return 0;
    }

    @Override
    public int getWallpaperColorsMode(int which) {
        return getWallpaperColorsMode(which, null);
    }
}
