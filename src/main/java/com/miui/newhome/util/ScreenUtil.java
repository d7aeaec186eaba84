/*
 * Static helpers for the screen and soft input. They hide the keyboard when a touch lands outside
 * the focused EditText and report the physical diagonal in inches, smallest width, orientation,
 * night mode and a notch system property. They also push the dark-mode choice into the MIUI
 * WebView global settings. closeKeyBoard relies on isShouldHideInput to decide, and initDarkMode
 * falls back to isNightMode when isSystemMode is false.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.miui.webkit_api.MiuiDelegate;
import com.miui.webkit_api.MiuiGlobalSettings;
import com.miui.webkit_api.WebView;

public class ScreenUtil {
    public static final double SMALL_SCREEN = 5.5d;

    private ScreenUtil() {
    }

    /**
     * Returns true only when a hide request was actually sent.
     */
    public static boolean closeKeyBoard(Activity activity, MotionEvent motionEvent) {
        View currentFocus = activity.getCurrentFocus();
        if (isShouldHideInput(currentFocus, motionEvent)) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                return true;
            }
        }
        return false;
    }


    public static double getPhysicsScreenSize(Context context) {
        Point point = new Point();
        context.getDisplay().getRealSize(point);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per axis. For 1080 × 2340 px at 400 dpi on
        // both axes, that is 2.7 and 5.85, so the diagonal is sqrt(7.29 + 34.22) ≈ 6.44.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    public static int getScreenType(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Returns smallestScreenWidthDp, the shorter screen side in dp, rather than a type code.
        return configuration.smallestScreenWidthDp;
    }

    public static void initDarkMode(Context context, boolean isSystemMode, boolean isDarkMode) {
        MiuiGlobalSettings webkitGlobalSettings = MiuiDelegate.getGlobalSettings();
        if (webkitGlobalSettings != null) {
            // Engines that support DARK_MODE get setDarkModeEnabled, and others fall back to
            // setNightModeEnabled. In both cases, a false isSystemMode uses the current
            // configuration's night flag instead of isDarkMode.
            boolean zIsFeatureSupported = WebView.isFeatureSupported("DARK_MODE");
            if (!zIsFeatureSupported) {
                webkitGlobalSettings.setNightModeEnabled(!isSystemMode ? isNightMode(context) : isDarkMode);
            } else {
                webkitGlobalSettings.setDarkModeEnabled(!isSystemMode ? isNightMode(context) : isDarkMode);
            }
        }
    }

    public static boolean isLargeType(Context context) {
        // 600 dp smallest width is the usual tablet threshold.
        return getScreenType(context) >= 600;
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNotch() {
        // Defaults to 0 when the property is absent; only the value 1 counts as a notch.
        int notch = SystemProperties.getInt("ro.miui.notch", 0);
        return notch == 1;
    }

    public static boolean isScreenLandscape(Context mContext) {
        if (mContext == null) {
            return false;
        }

        Configuration configuration = mContext.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isShouldHideInput(View view, MotionEvent motionEvent) {
        // A null or non-EditText focus never hides the keyboard.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];

            //触摸点不在输入框范围内时隐藏键盘
            return !(motionEvent.getX() > left && motionEvent.getX() < left + view.getWidth() && motionEvent.getY() > top && motionEvent.getY() < top + view.getHeight());
        }
        return false;
    }
}
