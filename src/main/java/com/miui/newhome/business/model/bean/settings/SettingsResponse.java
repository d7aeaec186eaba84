/*
 * Wraps accountSettings as a raw String; turning it into an AccountSettings object is left to the
 * caller.
 */
package com.miui.newhome.business.model.bean.settings;

public class SettingsResponse {

    private String accountSettings;

    public String getAccountSettings() {
        return accountSettings;
    }

    public void setAccountSettings(String accountSettings) {
        this.accountSettings = accountSettings;
    }
}
