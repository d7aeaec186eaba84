package com.miui.newhome.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar and navigation bar: sizes, visibility, colours and light/dark icons.
 */
public class BarUtils {
    /** The system setting that is 1 while full-screen gestures replace the navigation buttons. */
    private static final String KEY_FULL_SCREEN_GESTURE = "force_fsg_nav_bar";

    private static int getSystemDimen(Resources resources, String name) {
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context.getResources(), "status_bar_height");
    }

    public static int getStatusBarHeight(Window window) {
        return getStatusBarHeight(window.getContext());
    }

    public static int getNavBarHeight() {
        return getSystemDimen(ApplicationUtil.getApplication().getResources(), "navigation_bar_height");
    }

    public static boolean isAllScreen() {
        Context context = ApplicationUtil.getApplication();
        return Settings.Global.getInt(context.getContentResolver(), KEY_FULL_SCREEN_GESTURE, 0) != 0;
    }

    public static boolean isNavBarVisible() {
        Resources resources = ApplicationUtil.getApplication().getResources();
        int resId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavBar = resId > 0 && resources.getBoolean(resId);
        return hasNavBar && !isAllScreen();
    }

    /** Content keeps a margin above the navigation bar only while the buttons show. */
    public static boolean isNeedNavBarMargin() {
        return isNavBarVisible();
    }

    /** With full-screen gestures the content draws under the navigation area. */
    public static boolean isImmersiveNavigationBar() {
        return isAllScreen();
    }

    /** The pages are light in day mode, so the status bar then takes dark icons. */
    public static boolean hasLightBgForStatusBar() {
        return !ScreenUtil.isNightMode(ApplicationUtil.getApplication());
    }

    private static void setSystemUiFlag(Window window, int flag, boolean on) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? visibility | flag : visibility & ~flag);
    }

    /** Dark mode means dark status bar icons, for a light background. */
    public static void setStatusBarDarkMode(Window window, boolean darkMode) {
        setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, darkMode);
    }

    public static void setNavBarLightMode(Window window, boolean lightMode) {
        setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightMode);
    }

    public static void setNavBarLightMode(Activity activity, boolean lightMode) {
        if (activity != null) {
            setNavBarLightMode(activity.getWindow(), lightMode);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * A transparent status bar over the page; dark icons on a light page, light icons on a dark
     * one.
     */
    public static void changeStatusBarColor(Activity activity, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        setStatusBarColor(activity, Color.TRANSPARENT);
        setStatusBarDarkMode(activity.getWindow(), darkIcons && !ScreenUtil.isNightMode(activity));
    }

    public static void setNavBarTransparent(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true);
    }

    public static void setNavBarNontransparent(Window window) {
        if (window == null) {
            return;
        }
        setSystemUiFlag(window, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, false);
        window.setNavigationBarColor(ScreenUtil.isNightMode(window.getContext()) ? Color.BLACK : Color.WHITE);
    }

    public static boolean isNavBarTransparent(Window window) {
        return window != null && Color.alpha(window.getNavigationBarColor()) == 0;
    }
}
