/*
 * Produces request signatures by hashing the host name, the stored session key and an expiry time,
 * joined with hyphens. buildExpireTime supplies that expiry in epoch seconds. setSessionKey should
 * run first; otherwise the text "null" is hashed in place of the key.
 */
package com.xiaomi.youpin.httpdnscore;

import android.text.TextUtils;

/**
 * 计算签名
 */
class HttpDnsSigner {
    // 时间偏移，单位秒
    private static long timeOffset = 0;
    private static String sessionKey = null;

    static void setSessionKey(String key) {
        sessionKey = key;
    }

    static boolean hasSessionKey() {
        return !TextUtils.isEmpty(sessionKey);
    }

    static String buildExpireTime() {
        int expire = 10 * 60;
        // Example: at 1,000,000 seconds with a zero offset, adding the 600-second window gives
        // "1000600".
        long t = System.currentTimeMillis() / 1000 + timeOffset + expire;
        return String.valueOf(t);
    }


    static String signHost(String hostName, String expireTime) {
        if (!HostUtils.isValidHost(hostName)) {
            return "";
        }

        String asign = "";
        StringBuilder destString = new StringBuilder();
        destString.append(hostName).append("-").append(sessionKey).append("-").append(expireTime);
        try {
            // A hashing failure is swallowed and leaves the empty signature.
            asign = HostUtils.hash(destString.toString());
        } catch (Exception ex) {
        }

        return asign;
    }
}
