/*
 * Static settings shared across the client: the app id, and the debug flag that HttpDnsLog checks.
 */
package com.xiaomi.youpin.httpdnscore;

/**
 * Settings of the HTTP DNS client.
 */
class HttpDnsConfig {
    /**
     * One shared empty array stands for "no addresses".
     */
    static final String[] NO_IPS = new String[0];

    private static String appId;
    private static boolean debug;

    static void setAppId(String id) {
        appId = id;
    }

    static String getAppId() {
        return appId;
    }

    static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    static boolean isDebug() {
        return debug;
    }
}
