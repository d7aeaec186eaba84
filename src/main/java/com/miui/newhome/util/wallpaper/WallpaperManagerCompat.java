/*
 * Creates and holds one process-wide wallpaper helper. On API 27 (O_MR1) or later it tries the
 * OMR1 subclass; on older releases, or if that constructor throws, it uses the VL class. Both are
 * built from the application context. Subclasses report a color mode for the system or lock
 * wallpaper and the current wallpaper bitmap, and getSampleRatio gives them a sampling step based
 * on bitmap size.
 */
package com.miui.newhome.util.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

public abstract class WallpaperManagerCompat {
    public static final int FLAG_SYSTEM = 1;

    public static final int FLAG_LOCK = 1 << 1;

    private static final int DEFAULT_BITMAP_SAMPLE_RATIO = 5;

    private static final int CHECK_COLOR_MODE_MIN_WIDTH = 400;

    private static final int CHECK_COLOR_MODE_MIN_HEIGHT = 400;

    private static final Object sInstanceLock = new Object();

    private static WallpaperManagerCompat sInstance;

    /**
     * Creation runs under a lock, so concurrent callers share one instance; only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static WallpaperManagerCompat getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                Context appContext = context.getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    try {
                        sInstance = new WallpaperManagerCompatVOMR1(appContext);
                    } catch (Throwable e) {
                    }
                }
                if (sInstance == null) {
                    sInstance = new WallpaperManagerCompatVL(appContext);
                }
            }
            return sInstance;
        }
    }

    public abstract int getWallpaperColorsMode(int which);

    public abstract int getWallpaperColorsMode(int which, Rect area);

    public abstract Bitmap getCurrentWallpaper();

    /**
     * Example: a 1080x2340 bitmap gets 5, while a 1080x300 bitmap gets 1 because its height is
     * under 400.
     */
    public static int getSampleRatio(Bitmap bitmap) {
        if (bitmap.getWidth() < CHECK_COLOR_MODE_MIN_WIDTH || bitmap.getHeight() < CHECK_COLOR_MODE_MIN_HEIGHT) {
            return 1;
        }
        return DEFAULT_BITMAP_SAMPLE_RATIO;
    }

    public interface OnColorsChangedListenerCompat {
        void onColorsChanged(WallpaperColorsCompat colors, int which);
    }
}
