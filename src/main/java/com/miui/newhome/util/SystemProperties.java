package com.miui.newhome.util;

/**
 * Reads system properties (ro.miui.* and others) for the app's own code.
 */
public class SystemProperties {

    /**
     * The property's value, or "" when it is not set.
     */
    public static String get(String key) {
        return android.os.SystemProperties.get(key);
    }

    public static int getInt(String key, int def) {
        return android.os.SystemProperties.getInt(key, def);
    }
}
