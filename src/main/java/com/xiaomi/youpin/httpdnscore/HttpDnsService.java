/*
 * Serves host-to-IP lookups from a shared host cache and queues refresh queries on a thread pool
 * when entries are missing, expired or failed. init must run first: it stores the application
 * context, app id and session key, sets up the config, database cache, status manager and
 * scheduler, and creates the single instance. resolveHost does not wait for the queries it
 * submits; it answers from the entry cached at call time, or with an empty result, while the task
 * fills the cache for later calls. getIpv6Ips goes through that path and then reads addresses from
 * the IPv6 manager.
 */
package com.xiaomi.youpin.httpdnscore;

import android.content.Context;
import android.text.TextUtils;

import com.galterex.pro.dnsdb.DnsDbCache;
import com.galterex.pro.ipv6.Ipv6Manager;

import java.util.ArrayList;
import java.util.Arrays;

public class HttpDnsService implements HttpDnsApi {
    /**
     * Assigned from HostCache.getInstance() in the static initializer at the end of the class, so
     * it is set before any instance exists.
     */
    private static final HostCache cache;
    private static HostFilter hostFilter = null;
    static HttpDnsService instance = null;
    private static String appId = null;
    private static String sessionKey = null;
    private static Context context = null;
    /**
     * Per-instance flag. When true, resolveHost and getIpv6Ips return cached addresses even after
     * they expire.
     */
    private boolean allowExpiredCache = false;

    private HttpDnsService(String appId) {
        HttpDnsConfig.setAppId(appId);
    }

    /**
     * Only the first call with a non-null context initializes anything. Later calls, or calls with
     * a null context, return the existing instance, which stays null if initialization never ran.
     */
    public static synchronized HttpDnsApi init(Context contex, String appId, String sessionKey) {
        if (instance == null && contex != null) {
            context = contex.getApplicationContext();
            setAppId(appId);
            setSessionKey(sessionKey);
            // Passes the getters' values, so an empty app id or session key arrives here as null.
            initComponents(context, getAppId(), getSessionKey());
        }

        return instance;
    }

    private static void initComponents(Context context, String appId, String sessionKey) {
        if (instance == null) {
            ServerConfig.init(context);
            DnsDbCache.init(context);
            StatusManager.init(context);
            DnsScheduler.getInstance().init(context, appId);
            // The signer's key is set only when non-empty; otherwise any earlier key is left as it
            // was.
            if (!TextUtils.isEmpty(sessionKey)) {
                HttpDnsSigner.setSessionKey(sessionKey);
            }

            // The update runs after every component is initialized, and the instance is assigned
            // last. A non-null instance therefore means this sequence completed without throwing.
            ServerConfig.update();
            instance = new HttpDnsService(appId);
        }

    }

    @Override
    public void setAllowExpiredCache(boolean isAllow) {
        this.allowExpiredCache = isAllow;
    }

    @Override
    public void setBackupExpiredFlag(boolean isAllow) {
        ServerConfig.backupExpired = isAllow;
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
        HttpDnsConfig.setDebug(isDebugMode);
    }

    private static String getAppId() {
        return !TextUtils.isEmpty(appId) ? appId : null;
    }

    private static void setAppId(String appId) {
        HttpDnsService.appId = appId;
    }

    private static String getSessionKey() {
        return !TextUtils.isEmpty(sessionKey) ? sessionKey : null;
    }

    private static void setSessionKey(String sessionKey) {
        HttpDnsService.sessionKey = sessionKey;
    }

    /**
     * Submits one query task per valid host not already pending. A null list throws.
     */
    public void preResolveHosts(ArrayList<String> domainList) {
        for(int i = 0; i < domainList.size(); ++i) {
            String hostName = domainList.get(i);
            if (HostUtils.isValidHost(hostName) && !cache.isPending(hostName)) {
                TaskThread task = new TaskThread(hostName, QueryType.QUERY_HOST);
                ThreadPool.getExecutor().submit(task);
            }
        }

    }

    @Override
    public void setIpv6Enabled(boolean isIpv6) {
        Ipv6Manager.getInstance().setEnabled(isIpv6);
    }

    @Override
    public String[] getIpv6Ips(String hostName) {
        String[] ipv6 = null;

        try {
            // When IPv6 is disabled the method returns null without resolving anything.
            if (Ipv6Manager.getInstance().isEnabled()) {
                // Called only to schedule a refresh if needed; its IPv4 result is ignored.
                this.resolveHost(hostName);
                HostEntry entry = cache.get(hostName);
                if (entry != null) {
                    ipv6 = Ipv6Manager.getInstance().getIps(hostName);
                    // The checks follow resolveHost's order: the expired-cache permission first,
                    // then freshness, then entries loaded from the database cache. An expired live
                    // entry yields null.
                    if (this.allowExpiredCache) {
                        HttpDnsLog.debug("ipv6 is expired enable, hostName: " + hostName + " ipv6: " + ipv6);
                        return ipv6;
                    }

                    if (!entry.isExpired()) {
                        HttpDnsLog.debug("ipv6 is not expired, hostName: " + hostName + " ipv6: " + ipv6);
                        return ipv6;
                    }

                    if (entry.isFromCache()) {
                        HttpDnsLog.debug("ipv6 is from cache, hostName: " + hostName + " ipv6: " + ipv6);
                        return ipv6;
                    }

                    HttpDnsLog.debug("ipv6 is expired.");
                    return null;
                }
            }
        } catch (Exception ex) {
            // Any exception ends in a null result rather than propagating.
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public String[] resolveHost(String hostName) {
        boolean needRefresh = false;
        // The cheap checks come first. Invalid and blocked hosts get the empty result, and a
        // literal IP is returned as itself without touching the cache.
        if (!HostUtils.isValidHost(hostName)) {
            return HttpDnsConfig.NO_IPS;
        } else if (HostUtils.isIp(hostName)) {
            return new String[]{hostName};
        } else if (hostFilter != null && hostFilter.isHostBlocked(hostName)) {
            return HttpDnsConfig.NO_IPS;
        } else {
            HostEntry entry = cache.get(hostName);
            if (entry != null) {
                needRefresh = entry.isExpired();
            }

            // A query is scheduled when the entry is missing or expired and nothing is pending. If
            // the status manager reports disabled, a probe is sent instead.
            if ((entry == null || needRefresh) && !cache.isPending(hostName)) {
                if (StatusManager.isDisabled()) {
                    StatusProbe.getInstance().probe(hostName);
                } else {
                    HttpDnsLog.debug("refresh host async: " + hostName);
                    TaskThread task = new TaskThread(hostName, QueryType.QUERY_HOST);
                    ThreadPool.getExecutor().submit(task);
                }
            } else if (entry != null && entry.getError() != null) {
                if (StatusManager.isDisabled()) {
                    StatusProbe.getInstance().probe(hostName);
                } else {
                    HttpDnsLog.debug("refresh host async: " + hostName);
                    TaskThread task1 = new TaskThread(hostName, QueryType.QUERY_HOST);
                    ThreadPool.getExecutor().submit(task1);
                }
            }

            // The result comes from the entry read before scheduling. For example, take an entry
            // that expired seconds ago, with allowExpiredCache false and not loaded from the
            // database. That entry returns NO_IPS now, while the submitted task updates it for the
            // next call.
            if (entry == null) {
                return HttpDnsConfig.NO_IPS;
            } else if (StatusManager.isDisabled()) {
                HttpDnsLog.debug("[HttpDns] disabled return Nil.");
                return HttpDnsConfig.NO_IPS;
            } else if (entry.getError() != null) {
                return HttpDnsConfig.NO_IPS;
            } else if (this.allowExpiredCache) {
                return entry.getIps();
            } else if (entry.isFromCache()) {
                HttpDnsLog.debug("[HttpDns] ips from cache:" + Arrays.toString(entry.getIps()));
                return entry.getIps();
            } else if (!needRefresh) {
                HttpDnsLog.debug("[HttpDns] not expired return " + Arrays.toString(entry.getIps()));
                return entry.getIps();
            } else {
                HttpDnsLog.warn("[HttpDns] return Nil.");
                return HttpDnsConfig.NO_IPS;
            }
        }
    }

    @Override
    public void setDbCacheEnabled(boolean isDbCacheEnabled) {
        this.setDbCacheOptions(isDbCacheEnabled, true);
    }

    /**
     * The host cache is reloaded after the options change. Any failure is printed and swallowed.
     */
    public void setDbCacheOptions(boolean isDbCacheEnabled, boolean autoCleanCacheAfterLoad) {
        try {
            HttpDnsLog.debug("Httpdns DB cache enable = " + isDbCacheEnabled + ". autoCleanCacheAfterLoad = " + autoCleanCacheAfterLoad);
            DnsDbCache.setCacheOptions(isDbCacheEnabled, autoCleanCacheAfterLoad);
            HostCache.getInstance().reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs at class load, before init or any instance method.
        cache = HostCache.getInstance();
    }
}
