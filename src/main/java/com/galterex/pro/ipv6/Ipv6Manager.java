/*
 * Process-wide map from host name to its IPv6 address strings. setIps stores an entry only while
 * the manager is enabled and the array is non-empty. getIps returns null for a host without an
 * entry.
 */
package com.galterex.pro.ipv6;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IPv6 addresses that HTTP DNS answers carry, kept per host while IPv6 is enabled.
 */
public class Ipv6Manager {
    private static final Ipv6Manager INSTANCE = new Ipv6Manager();

    private final Map<String, String[]> ips = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    public static Ipv6Manager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling drops every stored entry, so addresses from before a disable are not served
        // after a later re-enable.
        if (!enabled) {
            ips.clear();
        }
    }

    public void setIps(String host, String[] hostIps) {
        if (enabled && hostIps != null && hostIps.length > 0) {
            ips.put(host, hostIps);
        }
    }

    public String[] getIps(String host) {
        return ips.get(host);
    }
}
