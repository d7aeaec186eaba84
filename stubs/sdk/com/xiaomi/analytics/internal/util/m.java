// Stand-in for the Xiaomi analytics SDK time units (not served by any registry).
package com.xiaomi.analytics.internal.util;

public class m {
    /** One minute in milliseconds. */
    public static int d = 60 * 1000;
}
