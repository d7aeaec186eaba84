package com.galterex.pro.dns;

/**
 * The account under which the HTTP DNS resolver queries: its app id and, for signed queries,
 * its session key.
 */
public class DnsConfig {
    public final String appId;
    public final String sessionKey;

    public DnsConfig(String appId, String sessionKey) {
        this.appId = appId;
        this.sessionKey = sessionKey;
    }
}
