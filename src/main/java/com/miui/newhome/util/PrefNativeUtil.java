/*
 * Typed get and set wrappers around one shared preferences file. Every call resolves the file
 * again from the application context of the Context passed in. Each write stores one key through
 * apply, which saves to disk asynchronously. Removing a key makes later reads return the caller's
 * default.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The native store: one SharedPreferences file that any process of the app reads and writes
 * through the Context it has at hand.
 */
public class PrefNativeUtil {
    private static final String PREF_NAME = "newhome_native_prefs";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_MULTI_PROCESS makes getSharedPreferences check the file on disk again, so a value
        // written by another process of the app can be seen here. The application context is used
        // so the preferences are not tied to an Activity.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }
}
