package com.galterex.pro.settings;

import com.miui.newhome.business.model.bean.settings.AccountSettings;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;

/**
 * View side of the settings screen, driven by {@link AccountLogoutHelper}.
 */
public interface SettingView {
    void onAccountSettingsStart();

    void onAccountSettingsSuccess(AccountSettings.Settings settings);

    void onAccountSettingsFinish();

    void onDarkModeDataLoaded(boolean darkMode);

    /**
     * {@code hideTabTopResId}: the string resource that names the current hide-tab-top choice.
     */
    void onHomeUIDataLoaded(int hideTabTopResId);

    void onCacheDataLoaded(String cacheSize);

    void onScrollDataLoaded(SettingScrollModel scrollModel);

    void onFinish();
}
