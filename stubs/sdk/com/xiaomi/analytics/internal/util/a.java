// Stand-in for the Xiaomi analytics SDK log helper (not served by any registry).
package com.xiaomi.analytics.internal.util;

public class a {
    /** Whether debug logging is on. */
    public static boolean a = false;

    /** The log tag for a module name. */
    public static String a(String name) {
        return "Analytics-" + name;
    }
}
