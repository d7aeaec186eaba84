package com.xiaomi.youpin.httpdnscore;

/**
 * One answer for a host: its addresses and how long they hold, or the error of the last query.
 * Entries read back from the database carry no time to live and count as expired.
 */
class HostEntry {
    private final String host;
    private final String[] ips;
    private final long ttlMillis;
    private final long queryTime;
    private final boolean fromCache;
    private final String error;

    HostEntry(String host, String[] ips, long ttlSeconds, boolean fromCache) {
        this(host, ips, ttlSeconds, fromCache, null);
    }

    private HostEntry(String host, String[] ips, long ttlSeconds, boolean fromCache, String error) {
        this.host = host;
        this.ips = ips;
        this.ttlMillis = ttlSeconds * 1000;
        this.queryTime = System.currentTimeMillis();
        this.fromCache = fromCache;
        this.error = error;
    }

    static HostEntry error(String host, String error) {
        return new HostEntry(host, HttpDnsConfig.NO_IPS, 0, false, error);
    }

    String getHost() {
        return host;
    }

    String[] getIps() {
        return ips;
    }

    boolean isExpired() {
        return System.currentTimeMillis() >= queryTime + ttlMillis;
    }

    boolean isFromCache() {
        return fromCache;
    }

    String getError() {
        return error;
    }
}
