/*
 * Defines two version constants and a session timeout equal to thirty times m.d.
 */
package com.galterex.pro.analytics;

import com.xiaomi.analytics.internal.util.m;

public class AnalyticsConstants {
    public static final Version VERSION_1_9_7 = new Version("1.9.7");
    public static final Version VERSION_1_3_0 = new Version("1.3.0");

    public static final int SESSION_TIMEOUT = m.d * 30;
}
