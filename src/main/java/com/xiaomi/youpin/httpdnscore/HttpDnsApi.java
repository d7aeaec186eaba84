package com.xiaomi.youpin.httpdnscore;

/**
 * Resolves host names through the HTTP DNS server instead of the system resolver.
 */
public interface HttpDnsApi {

    /**
     * The IPv4 addresses of a host, or an empty array while none are known; an unknown or
     * expired host starts a query in the background.
     */
    String[] resolveHost(String hostName);

    String[] getIpv6Ips(String hostName);

    void setAllowExpiredCache(boolean isAllow);

    void setBackupExpiredFlag(boolean isAllow);

    void setDbCacheEnabled(boolean isDbCacheEnabled);

    void setDebugMode(boolean isDebugMode);

    void setIpv6Enabled(boolean isIpv6);
}
