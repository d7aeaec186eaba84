/*
 * Keeps these values in a private SharedPreferences file, reached through one shared instance.
 * Each call looks the file up again through the application, so nothing is held here. Writes go
 * through apply, which saves to disk asynchronously while later reads in this process already see
 * the new value.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The floating activity button's own store: its exposure counts and times, and where the user
 * dragged it.
 */
public class FloatingAdSpUtils {
    private static final String PREF_NAME = "floating_ad_prefs";
    private static final FloatingAdSpUtils sInstance = new FloatingAdSpUtils();

    private FloatingAdSpUtils() {
    }

    public static FloatingAdSpUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences getPreferences() {
        return ApplicationUtil.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
