/*
 * Maps settings choices onto persisted Settings flags and back into model objects, and forwards
 * settings requests to NetApi. Pull mode is not stored as an index but as two booleans,
 * pull-to-refresh and refresh button, which getPullMode turns back into an index. Scroll mode and
 * dark mode are stored directly.
 */
package com.miui.newhome.business.model;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.settings.SettingPullModel;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;
import com.miui.newhome.business.model.bean.settings.SettingsResponse;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

public class SettingsRepository {

    // mode 0: pull to refresh only, 1: refresh button only, 2: both
    public static SettingPullModel setPullMode(int mode) {
        // Example: mode 2 sets both flags true, mode 1 sets only the button, and a value such as 3
        // clears both while still asking getModelByIndex for index 3.
        Settings.setPullToRefreshEnable(mode == 0 || mode == 2);
        Settings.setRefreshButtonEnable(mode == 1 || mode == 2);
        return SettingPullModel.getModelByIndex(mode);
    }

    public static SettingPullModel getPullMode() {
        // Reverses setPullMode: both flags give 2, button alone gives 1, pull alone gives 0. With
        // both flags off it also returns 0, so that state reads back as pull-to-refresh only.
        if (Settings.isPullToRefreshEnable() && Settings.isRefreshButtonEnable()) {
            return SettingPullModel.getModelByIndex(2);
        } else if (Settings.isRefreshButtonEnable()) {
            return SettingPullModel.getModelByIndex(1);
        } else if (Settings.isPullToRefreshEnable()) {
            return SettingPullModel.getModelByIndex(0);
        }
        return SettingPullModel.getModelByIndex(0);
    }

    public static SettingScrollModel getScrollMode() {
        return SettingScrollModel.getModelByIndex(Settings.getScrollMode());
    }

    public static void sendSettings(Request request, HttpCallback<String> callback) {
        // Enqueues the logoutSync endpoint with the given request; the String result goes to the
        // callback.
        NetApi.getApi().logoutSync(request).enqueue(callback);
    }

    public static boolean isDarkMode() {
        return Settings.isDarkModeEnable();
    }

    public static boolean setDarkMode(boolean darkMode) {
        Settings.setDarkModeEnable(darkMode);
        // Returns the argument rather than re-reading Settings, so callers get the value they
        // asked for.
        return darkMode;
    }

    public static void fetchSettings(Request request, HttpCallback<SettingsResponse> callback) {
        NetApi.getApi().syncSettings(request).enqueue(callback);
    }

    public static SettingScrollModel setScrollMode(int mode) {
        Settings.setScrollMode(mode);
        return SettingScrollModel.getModelByIndex(mode);
    }

    public static void submitSettings(Request request, HttpCallback<String> callback) {
        // Enqueues the loginSync endpoint; the String result goes to the callback.
        NetApi.getApi().loginSync(request).enqueue(callback);
    }
}
