/*
 * Reads and writes one local boolean preference behind isOnetrackOff, which is false until
 * setOnetrackOff stores true.
 */
package com.miui.entertain.videofeed.utils;

import com.miui.newhome.util.PreferenceUtil;

public class EntertainSettings {

    /**
     * Storage key; renaming it loses values stored under the old key.
     */
    private static final String KEY_ENTERTAIN_ONETRACK_ON_OFF = "key_entertain_onetrack_on_off";

    public static boolean isOnetrackOff() {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_ENTERTAIN_ONETRACK_ON_OFF, false);
    }

    public static void setOnetrackOff(boolean off){
        PreferenceUtil.getLocalInstance().setBoolean(KEY_ENTERTAIN_ONETRACK_ON_OFF, off);
    }
}
