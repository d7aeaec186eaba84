package com.galterex.pro.settings;

import android.app.Activity;
import android.content.Context;

/**
 * What the settings screens ask of their presenter.
 */
public interface SettingsPresenter {
    /**
     * Reads the local values (dark mode, hide-tab-top, cache size, scroll mode) into the view.
     */
    void loadLocalData();

    void loadViewData();

    /**
     * Sends the local settings of the signed-in account and takes the server's copy when it is
     * newer.
     */
    void loadAccountSettings(Context context);

    void uploadSettings(Activity activity, long modifyMillis);

    void syncSettings(Activity activity, long modifyMillis);

    void clearCache(Context context);

    void setDarkMode(boolean darkMode);

    void rebootHome();

    void destroy();
}
