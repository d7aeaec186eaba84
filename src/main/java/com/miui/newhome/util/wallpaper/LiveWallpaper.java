/*
 * Produces a bitmap for the current live wallpaper, choosing the source by the wallpaper's service
 * name. For the two known services, getWallpaperBitmap uses isImageFileExist and loadBitmap to
 * decode a fixed preview image from disk. Any other service, or a known one whose preview is
 * missing or fails to decode, falls back to getDefaultLiveWallpaper, which uses the thumbnail the
 * wallpaper package supplies. The result is null when none of these yields a bitmap.
 */
package com.miui.newhome.util.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.galterex.pro.image.ImageUtils;

import java.io.File;
import java.io.IOException;

public class LiveWallpaper implements Wallpaper {
    private static final String TAG = "NewHome_LiveWallpaper";

    private static final String MI_WALLPAPER_CLASSNAME = "com.miui.miwallpaper.MiWallpaper";

    private static final String VIDEO_WALLPAPER_SERVICE_CLASSNAME = "com.android.thememanager.service.VideoWallpaperService";

    public static final String THEME_PATH = "/data/system/theme/";

    /**
     * 小米动态壁纸的预览图路径
     */
    private static final String MI_WALLPAPER_PREVIEW_PATH = THEME_PATH + "miwallpaper_preview";

    /**
     * VideoWallpaperService视频壁纸的桌面预览图路径
     */
    private static final String DESKTOP_VIDEO_PREVIEW_PATH = "/data/system/theme_magic/video/video_wallpaper_desktop_thumbnail.jpg";

    /**
     * 加载动态壁纸包的缩略图作为壁纸
     */
    private Bitmap getDefaultLiveWallpaper(WallpaperInfo wallpaperInfo) {
        Drawable drawable = null;
        Bitmap bitmap = null;
        if (wallpaperInfo != null) {
            drawable = wallpaperInfo.loadThumbnail(ApplicationUtil.getApplication().getPackageManager());
        }
        // A null thumbnail, or a Drawable of any other type, gives null rather than a rendered
        // bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    private boolean isImageFileExist(String imagePath) {
        File imageFile = new File(imagePath);
        return imageFile.exists();
    }

    private Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        // A null or empty path skips decoding, and a decode IOException is only logged, so both
        // cases return null.
        if (imagePath != null && imagePath.length() != 0) {
            try {
                bitmap = ImageUtils.decodeBitmap(imagePath, false);
            } catch (IOException e) {
                LogUtil.e(TAG, "loadBitmap, decode image error", e);
            }
        }
        return bitmap;
    }

    /**
     * 获取当前动态壁纸的预览图
     * 1、mi wallpaper获取preview文件
     * 2、video wallpaper获取桌面预览图
     * 3、其他三方动态壁纸获取壁纸包预览图
     */
    @Override
    public Bitmap getWallpaperBitmap(WallpaperManager wallpaperManager) {
        Bitmap bitmap = null;
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            String serviceName = wallpaperInfo.getServiceName();
            // Used only in the log line below, to say which known service supplied the bitmap.
            String wallpaperName = "";
            if (MI_WALLPAPER_CLASSNAME.equals(serviceName)) {
                wallpaperName = "mi wallpaper";
                // Checking existence first means a missing preview file skips decoding instead of
                // logging a decode error.
                if (isImageFileExist(MI_WALLPAPER_PREVIEW_PATH)) {
                    bitmap = loadBitmap(MI_WALLPAPER_PREVIEW_PATH);
                }
            } else if (VIDEO_WALLPAPER_SERVICE_CLASSNAME.equals(serviceName)) {
                wallpaperName = "video wallpaper";
                if (isImageFileExist(DESKTOP_VIDEO_PREVIEW_PATH)) {
                    bitmap = loadBitmap(DESKTOP_VIDEO_PREVIEW_PATH);
                }
            }
            // A known service whose preview is absent or undecodable also reaches the thumbnail
            // fallback below.
            if (bitmap != null) {
                LogUtil.d(TAG, "current wallpaper is:" + wallpaperName + ", serviceName=" + serviceName);
                return bitmap;
            }
        }
        LogUtil.d(TAG, "current wallpaper is default live wallpaper");
        // wallpaperInfo may be null here when no live wallpaper is set, and
        // getDefaultLiveWallpaper then returns null.
        return getDefaultLiveWallpaper(wallpaperInfo);
    }
}
