/*
 * Converts between dp, sp and pixels, and reports screen size, density, system bar heights and the
 * font-scale mode. loadScreenInfo reads the screen width, height and their ratio into static
 * fields when the class is first loaded, and the plain getters return those cached values. The
 * getAbsolutely* and density methods query the display again on each call. Display queries share
 * one WindowManager taken lazily from ApplicationUtil's application. Most lookups catch any
 * Throwable and fall back to the reference values of 720x1280 px at 320 dpi.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Reference metrics used as fallbacks when display queries fail; the density is also the base
     * that pxStand2Local converts from.
     */
    public static final int STANDARD_SCREEN_DENSITY = 320;
    public static final int STANDARD_SCREEN_WIDTH = 720;
    public static final int STANDARD_SCREEN_HEIGHT = 1280;

    /**
     * Values compared against the low four bits of the system uiMode in isLargeFontStyle.
     */
    public static final int UI_MODE_TYPE_SCALE_NORMAL = 1;
    public static final int UI_MODE_TYPE_SCALE_EXTRAL_SMALL = 10;
    public static final int UI_MODE_TYPE_SCALE_SMALL = 12;
    public static final int UI_MODE_TYPE_SCALE_MEDIUM = 13;

    /**
     * The app-area size (s*) and full physical size (mReal*) start at the reference values.
     * loadScreenInfo overwrites them only when the display reports positive dimensions.
     */
    private static int sScreenWidth = STANDARD_SCREEN_WIDTH;
    private static int mRealScreenWidth = STANDARD_SCREEN_WIDTH;
    private static int sScreenHeight = STANDARD_SCREEN_HEIGHT;
    private static int mRealScreenHeight = STANDARD_SCREEN_HEIGHT;

    private static WindowManager windowManager;

    static {
        // Fills the cached sizes as soon as the class loads, so the getters hold device values
        // without an explicit call; if the lookup throws, the reference values remain.
        loadScreenInfo();
    }

    /**
     * Rounds half up for positive values, e.g. 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(float dip) {
        return (int) (dip2pxFloat(dip) + 0.5f);
    }

    public static float dip2pxFloat(float dip) {
        try {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ApplicationUtil.getApplication().getResources().getDisplayMetrics());
        } catch (Throwable localException) {
            localException.printStackTrace();
            return 0.0f;
        }
    }

    public static int getAbsolutelyScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics covers the whole display including system bars, unlike the cached
        // sScreenHeight, and runs again on every call.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getAbsolutelyScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static int getCurrentUIModeType() {
        return Resources.getSystem().getConfiguration().uiMode & 0xf;
    }

    public static int getDensityDpi() {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            return localDisplayMetrics.densityDpi;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return STANDARD_SCREEN_DENSITY;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        // Without a navigation bar the result is 0, even if the system dimension exists.
        if (!hasNavigationBar(context)) {
            return 0;
        }
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    public static int getRealScreenHeight() {
        return mRealScreenHeight;
    }

    public static int getRealScreenWidth() {
        return mRealScreenWidth;
    }

    public static float getScreenDensity() {
        try {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            return localDisplayMetrics.density;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            return 1.0F;
        }
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }

    /**
     * Cached height divided by width of the app area, set at the end of loadScreenInfo; e.g. 2340
     * / 1080 ≈ 2.17.
     */
    private static float sRatio;

    public static float getScreenRatio() {
        return sRatio;
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height;
        // getIdentifier returns 0 when the name is not found, and the height is then 0.
        if (resourceId > 0)
            height = context.getResources().getDimensionPixelSize(resourceId);
        else {
            height = 0;
        }
        return height;
    }

    private static WindowManager getWindowManager() {
        if (windowManager == null) {
            // Taken from the application context, not from any caller's context, and kept for the
            // life of the process.
            windowManager = (WindowManager) ApplicationUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only operate for 4.2+ versions
            WindowManager windowManager = getWindowManager(context);
            Display d = windowManager.getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getSize(displaySize);
                d.getRealSize(realDisplaySize);
                // A usable area (getSize) smaller than the real display in either dimension counts
                // as a visible navigation bar; e.g. real 1080x2340 with usable 1080x2210 gives
                // true.
                return realDisplaySize.x != displaySize.x
                        || realDisplaySize.y != displaySize.y;
            }
        } else {
            // Before 4.2, a device with neither a permanent menu key nor a hardware back key is
            // taken to show an on-screen bar.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return !hasMenuKey && !hasBackKey;
        }
        return true;
    }

    public static boolean isLargeFontStyle() {
        int uiModeType = DisplayUtil.getCurrentUIModeType();
        // Any type other than these four, including unlisted values, counts as a large font style.
        switch (uiModeType) {
            case UI_MODE_TYPE_SCALE_NORMAL:
            case UI_MODE_TYPE_SCALE_EXTRAL_SMALL:
            case UI_MODE_TYPE_SCALE_SMALL:
            case UI_MODE_TYPE_SCALE_MEDIUM:
                return false;
        }
        return true;
    }

    public static boolean isScreenSixteenToNine() {
        int height = getAbsolutelyScreenHeight();
        int width = getAbsolutelyScreenWidth();
        // Cross-multiplies to test for exact 16:9 in either orientation without floating point;
        // 1080x1920 gives 17280 on both sides (true), while 1080x2340 gives 21060 vs 17280
        // (false).
        return Math.max(height, width) * 9 == Math.min(height, width) * 16;
    }

    public static void loadScreenInfo() {
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // getMetrics gives the app area. If it reports a non-positive size, getSize is tried
            // instead, and if both fail the earlier values stay.
            if ((metrics.heightPixels > 0) && (metrics.widthPixels > 0)) {
                sScreenWidth = metrics.widthPixels;
                sScreenHeight = metrics.heightPixels;
            } else {
                Point screenSize = new Point();
                display.getSize(screenSize);
                if ((screenSize.y > 0) && (screenSize.x > 0)) {
                    sScreenWidth = screenSize.x;
                    sScreenHeight = screenSize.y;
                }
            }

            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            if ((realMetrics.heightPixels > 0) && (realMetrics.widthPixels > 0)) {
                mRealScreenWidth = realMetrics.widthPixels;
                mRealScreenHeight = realMetrics.heightPixels;
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        // Runs outside the try, so it is always computed; the width is only ever set to a positive
        // value, so the divisor is never zero.
        sRatio = 1.0F * sScreenHeight / sScreenWidth;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private static int px2dipWithStand(int pxValue) {
        // The integer math truncates: both 100 px and 101 px give 50 dp.
        return (pxValue * 160 / STANDARD_SCREEN_DENSITY);
    }

    public static int pxStand2Local(int px) {
        // Rescales a pixel size designed for 320 dpi to this device; e.g. 100 px gives 50 dp,
        // which is 150 px at density 3.0.
        return dip2px(px2dipWithStand(px));
    }

    public static int sp2px(float paramFloat) {
        return (int) (sp2pxFloat(paramFloat) + 0.5F);
    }

    public static float sp2pxFloat(float paramFloat) {
        try {
            // The SP unit also applies the user's font scale, so the result grows with the system
            // font size; any failure yields 0.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, paramFloat, ApplicationUtil.getApplication().getResources().getDisplayMetrics());
        } catch (Throwable localException) {
            localException.printStackTrace();
        }
        return 0.0F;
    }

}
