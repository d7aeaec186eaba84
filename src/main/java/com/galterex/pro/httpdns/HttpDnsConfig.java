package com.galterex.pro.httpdns;

/**
 * Whether the app resolves through HTTP DNS. The cloud config sets useHttpDns once requested;
 * a resolver lookup marks dnsRequestPending, and the home screen turns HTTP DNS off when none
 * came within dnsCheckDelay of showing.
 */
public class HttpDnsConfig {
    public static volatile boolean useHttpDns = false;
    public static volatile boolean requested = false;
    public static volatile boolean dnsRequestPending = false;
    public static final long dnsCheckDelay = 5000L;
}
