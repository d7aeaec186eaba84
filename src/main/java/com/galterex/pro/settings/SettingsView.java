package com.galterex.pro.settings;

/**
 * Settings view that is handed its presenter and names its page path.
 */
public interface SettingsView extends SettingView {
    String getPath();

    void setPresenter(SettingsPresenter presenter);
}
