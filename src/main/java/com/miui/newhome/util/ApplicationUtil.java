/*
 * Resolves the Application instance, reads launch-mode and gesture settings, and sends the
 * broadcasts and intents that show the feed view or go back to the home screen. Values come from
 * local preferences, the system settings store or Settings.getLauncherType(). The view is shown by
 * broadcasting the "action_show_newhomeview" action, either directly or from ShowNewHomeView on a
 * background thread.
 */
package com.miui.newhome.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;

import com.miui.newhome.NHApplication;
import com.miui.newhome.config.Constants;

public class ApplicationUtil {
    private static Application sApplicationInstance = null;

    public static final String KEY_IS_FROM_NEWHOME = "is_from_newhome";
    public static final String KEY_LAUNCHER_SLIDEUP_GESTURE = "launcher_slideup_gesture";
    public static final String EXTRA_KEY_GESTURE = "extra_key_gesture";
    private static final String PREF_FORMAT = "com.miui.home.preferences.%s";
    private static final String KEY_CONTENT_CENTER = "content_center";

    private static final String TAG = "ApplicationUtil";

    /**
     * Fills the %s of PREF_FORMAT with the key; isOpenMccInHomeSettings and getHomeGestureSettings
     * use it to build the system-setting name for the slide-up gesture.
     */
    public static String formatKey(String key) {
        return String.format(PREF_FORMAT, key);
    }

    /**
     * Looks up a launcher Application class by name and calls its static getInstance through
     * ReflectUtil; any failure, including a missing class, yields null.
     */
    private static Application obtainLauncherApplication() {
        Class<?> launcherAppClass = null;
        try {
            launcherAppClass = Class.forName("com.miui.home.launcher.Application");
            return (Application) ReflectUtil.callStaticObjectMethod(launcherAppClass, "getInstance", new Class[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tries the cached instance, then NHApplication.getInstance(), then the reflective launcher
     * lookup, and caches the first non-null result. If all three fail it returns null and tries
     * again on the next call.
     */
    public static Application getApplication() {
        if (sApplicationInstance == null) {
            sApplicationInstance = NHApplication.getInstance();
        }

        if (sApplicationInstance == null) {
            sApplicationInstance = obtainLauncherApplication();
        }
        return sApplicationInstance;
    }

    public static void setApplication(Application newApp) {
        sApplicationInstance = newApp;
    }

    public static String formatKey(String pattern, String key) {
        return String.format(pattern, key);
    }

    public static boolean isLaunchByMainActivity() {
        // When Constants.IS_XINRE is set, main-activity launch is forced and overlay launch below
        // is ruled out, whatever the launcher type says.
        if (Constants.IS_XINRE) {
            return true;
        }
        return com.miui.newhome.base.Settings.getLauncherType() == 2;
    }

    public static boolean isLaunchByOverlay() {
        if (Constants.IS_XINRE) {
            return false;
        }
        return com.miui.newhome.base.Settings.getLauncherType() == 1;
    }

    /**
     * Counts as a shortcut launch only outside overlay mode and when the stored launch way is
     * exactly "shortcut"; when nothing is stored, the default "launch_swipe" makes this false.
     */
    public static boolean isLauchdByShortcut() {
        return !isLaunchByOverlay() && TextUtils.equals(PreferenceUtil.getLocalInstance()
                .getString("app_launch_way", "launch_swipe"), "shortcut");
    }

    public static String getVersionStyle() {
        return PreferenceUtil.getLocalInstance().getBoolean("key_use_lite_version", false) ? "mcc_lite" : "mcc";
    }

    public static boolean isOpenMccInHomeSettings(Context context) {
        String value = Settings.System.getString(context.getContentResolver(), formatKey(KEY_LAUNCHER_SLIDEUP_GESTURE));
        // A missing or empty setting is treated as the content-center choice, so this returns true
        // until the gesture is set to some other value.
        if (TextUtils.isEmpty(value)) {
            value = KEY_CONTENT_CENTER;
        }
        return TextUtils.equals(KEY_CONTENT_CENTER, value);
    }

    public static String getHomeGestureSettings(Context context) {
        return Settings.System.getString(context.getContentResolver(), formatKey(KEY_LAUNCHER_SLIDEUP_GESTURE));
    }

    public static boolean isNewHomeShow() {
        return PreferenceUtil.getLocalInstance().getBoolean("key_newhome_show", false);
    }

    public static void ShowNewHomeView(Intent intent) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (intent != null) {
                int bottomIndex = intent.getIntExtra("bottomIndex", -1);
                String tabId = intent.getStringExtra("topTabId");
                // A target tab needs both a bottom index other than -1 and a non-empty tab id;
                // otherwise the intent falls through to the checks below.
                if (bottomIndex != -1 && !TextUtils.isEmpty(tabId)) {
                    showAndLocationNewHomeView(getApplication(), bottomIndex, tabId, true,
                            intent.getStringExtra("key_tab_select_entry"));
                    return;
                } else if (intent.hasExtra("key_show_right_now") && intent.getBooleanExtra("key_show_right_now", false)) {
                    getApplication().sendBroadcast(intent);
                    return;
                }
            }
            // Reached for a null intent and for intents that match neither case above; the plain
            // show broadcast goes out only when the stored shown flag is false.
            if (!isNewHomeShow()) {
                getApplication().sendBroadcast(new Intent("action_show_newhomeview"));
            }
        });
    }

    public static void setHomeForeground(boolean isForeground) {
        PreferenceUtil.getLocalInstance().setBoolean("is_home_foreground", isForeground);
    }

    public static boolean isHomeForeground() {
        return PreferenceUtil.getLocalInstance().getBoolean("is_home_foreground", false);
    }

    public static void killNewHomeCompeletly() {
        if (ProcessManagerCompat.isProcessManagerUsable()) {
            try {
                // The current user id comes from UserHandle.myUserId through reflection; any
                // failure is printed and the kill is skipped.
                ProcessManagerCompat.kill("com.qxr.feed", (Integer) ReflectUtil.callStaticObjectMethod(UserHandle.class, "myUserId", new Class[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launchHome(Context context) {
        launchHome(context, null);
    }

    public static void launchHome(Context context, Intent intent) {
        // A passed intent is reused and changed in place, and setFlags replaces any flags it had
        // with FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_IS_FROM_NEWHOME, true);
        context.startActivity(intent);
    }

    public static void showAndLocationNewHomeView(Context context, int bottomIndex, String topTabId, boolean playAnimation) {
        LogUtil.v("ShowFeed", TAG, "showAndLocationNewHomeView() called with: context = [" + context + "], bottomIndex = [" + bottomIndex + "], topTabId = [" + topTabId + "], isAnim = [" + playAnimation + "]");
        Intent intent = new Intent("action_show_newhomeview");
        intent.putExtra("bottomIndex", bottomIndex);
        intent.putExtra("topTabId", topTabId);
        intent.putExtra("play_animation", playAnimation);
        context.sendBroadcast(intent);
    }

    /**
     * Sends the same broadcast as the four-argument version plus the key_tab_select_entry extra,
     * which ShowNewHomeView passes through from its incoming intent.
     */
    public static void showAndLocationNewHomeView(Context context, int bottomIndex, String topTabId, boolean playAnimation, String entry) {
        LogUtil.v("ShowFeed", TAG, "showAndLocationNewHomeView() called with: context = [" + context + "], bottomIndex = [" + bottomIndex + "], topTabId = [" + topTabId + "], isAnim = [" + playAnimation + "], entry = [" + entry + "]");
        Intent intent = new Intent("action_show_newhomeview");
        intent.putExtra("bottomIndex", bottomIndex);
        intent.putExtra("topTabId", topTabId);
        intent.putExtra("play_animation", playAnimation);
        intent.putExtra("key_tab_select_entry", entry);
        context.sendBroadcast(intent);
    }

}
