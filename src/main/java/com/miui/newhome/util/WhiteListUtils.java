/*
 * Holds a switch, stored in local preferences under one key with a default of true, for whether
 * the new home feature may be used. A static field is loaded from preferences when the class
 * initializes and is updated by the setter; the getter reads the preference again on each call.
 */
package com.miui.newhome.util;

import android.util.Log;

public class WhiteListUtils {
    private static final String TAG = "WhiteListUtils";
    private static boolean sCanUseNewHome;

    static {
        sCanUseNewHome = PreferenceUtil.getLocalInstance().getBoolean("key_can_use_new_home", true);
    }

    public static void checkIsInWhiteList() {
        Log.i(TAG, "It is abandoned");
    }

    public static boolean getCanUseNewHome() {
        return PreferenceUtil.getLocalInstance().getBoolean("key_can_use_new_home", true);
    }

    public static void setCanUseNewHome(boolean canUseNewHome) {
        WhiteListUtils.sCanUseNewHome = canUseNewHome;
        // The new value is persisted, so later getCanUseNewHome calls return it.
        PreferenceUtil.getLocalInstance().setBoolean("key_can_use_new_home", sCanUseNewHome);
    }

}
