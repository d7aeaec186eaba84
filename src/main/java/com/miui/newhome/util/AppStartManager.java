/*
 * Remembers how the app was first entered on each calendar day, keeping that value and its date
 * both in static fields and in global preferences. Reads prefer the static copy and fall back to
 * preferences when it is empty, such as after a process restart.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.miui.newhome.base.Settings;

public class AppStartManager {

    public static final String TODAY_DATA = "today_data";
    public static final String TODAY_FIRST_ENTER_WAY = "today_first_enter_way";

    public static String sMemoryEnterWay = "";
    public static String sMmemoryTodayData = "";

    private static String getEnterWay() {
        return PreferenceUtil.getGlobalInstance().getString(TODAY_FIRST_ENTER_WAY);
    }

    private static String getLocalTime() {
        return PreferenceUtil.getGlobalInstance().getString(TODAY_DATA);
    }

    public static String getMemoryEnterWay() {
        if (TextUtils.isEmpty(sMemoryEnterWay)) {
            return getEnterWay();
        }
        return sMemoryEnterWay;
    }

    private static String getMemoryLocalTime() {
        if (TextUtils.isEmpty(sMmemoryTodayData)) {
            return getLocalTime();
        }
        return sMmemoryTodayData;
    }

    private static boolean isToday() {
        String nowDate = TimeUtil.formatTimeYMD(System.currentTimeMillis());
        // Compares year-month-day strings, so any earlier time on the same day counts as today; an
        // unset stored date never matches.
        String lastDate = getMemoryLocalTime();
        return TextUtils.equals(lastDate, nowDate);
    }

    private static void saveDate() {
        sMmemoryTodayData = TimeUtil.formatTimeYMD(System.currentTimeMillis());
        PreferenceUtil.getGlobalInstance().setString(TODAY_DATA, sMmemoryTodayData);
    }

    private static void saveTodayFirstEnterWay(String way) {
        sMemoryEnterWay = way;
        PreferenceUtil.getGlobalInstance().setString(TODAY_FIRST_ENTER_WAY, sMemoryEnterWay);
    }

    public static void updateTodayFirstEnterWay(String way) {
        if (!Settings.isCTAAgreed()) {
            return;
        }
        // Only the first call on a new day records its way, and later calls that day leave it
        // unchanged. The tracking call below runs on every call that passes the agreement check.
        if (!isToday()) {
            saveDate();
            saveTodayFirstEnterWay(way);
        }
        OneTrackUtil.initFirstLauncherWay();
    }

}
