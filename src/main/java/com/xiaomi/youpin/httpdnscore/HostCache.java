package com.xiaomi.youpin.httpdnscore;

import com.galterex.pro.dnsdb.DnsDbCache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answers known in memory, and the hosts whose query is under way.
 */
class HostCache {
    private static final HostCache INSTANCE = new HostCache();

    private final Map<String, HostEntry> entries = new ConcurrentHashMap<>();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();

    static HostCache getInstance() {
        return INSTANCE;
    }

    HostEntry get(String host) {
        return entries.get(host);
    }

    void put(HostEntry entry) {
        entries.put(entry.getHost(), entry);
    }

    boolean isPending(String host) {
        return pending.contains(host);
    }

    /**
     * Marks the host pending; false when a query for it is already under way.
     */
    boolean setPending(String host) {
        return pending.add(host);
    }

    void clearPending(String host) {
        pending.remove(host);
    }

    /**
     * Fills the hosts not known yet from the database cache, when that is enabled.
     */
    void reload() {
        for (Map.Entry<String, String[]> row : DnsDbCache.load().entrySet()) {
            if (!entries.containsKey(row.getKey())) {
                entries.put(row.getKey(), new HostEntry(row.getKey(), row.getValue(), 0, true));
            }
        }
    }
}
