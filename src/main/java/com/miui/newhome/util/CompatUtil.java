/*
 * Runs a one-time migration of the privacy-update settings, only from the main process, guarded by
 * a local preference flag so that later calls skip it.
 */
package com.miui.newhome.util;

import com.miui.newhome.base.Settings;

public class CompatUtil {
    private static final String KEY_COMPAT_PRIVACY_UPDATE_DIALOG = "compat_privacy_dialog";

    private CompatUtil() {
    }

    public static void compat() {
        if (AppUtil.isMainProcess()) {
            compatPrivacyUpdateDialog();
        }
    }

    public static void compatPrivacyUpdateDialog() {

        boolean isCompat = PreferenceUtil.getLocalInstance().
                getBoolean(KEY_COMPAT_PRIVACY_UPDATE_DIALOG, false);

        // A pending privacy update is cleared and marked as not agreed but synced, and a fixed
        // privacy version is stored; the flag is then set whether or not an update was pending.
        if (isCompat == false) {
            if (Settings.isPrivacyUpdated()) {
                Settings.setPrivacyUpdated(false);
                Settings.setPrivacyUpdateAgreed(false);
                Settings.setPrivacyUpdateAgreeSynced(true);
                Settings.setPrivacyVersion("v20210915");
            }

            PreferenceUtil.getLocalInstance().setBoolean(KEY_COMPAT_PRIVACY_UPDATE_DIALOG, true);
        }
    }
}
