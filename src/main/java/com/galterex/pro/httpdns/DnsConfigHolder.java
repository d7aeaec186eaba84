package com.galterex.pro.httpdns;

import android.content.Context;
import android.content.SharedPreferences;

import com.galterex.pro.dns.DnsConfig;
import com.miui.newhome.util.ApplicationUtil;

/**
 * Holds the resolver's DnsConfig, read once from the "httpdns_server_config" preferences
 * ("app_id", "session_key"), where the HTTP DNS client also finds its servers.
 */
public class DnsConfigHolder {
    private static final DnsConfigHolder INSTANCE = new DnsConfigHolder();

    private DnsConfig config;

    public static DnsConfigHolder getInstance() {
        return INSTANCE;
    }

    public synchronized DnsConfig getConfig() {
        if (config == null) {
            SharedPreferences prefs = ApplicationUtil.getApplication()
                    .getSharedPreferences("httpdns_server_config", Context.MODE_PRIVATE);
            config = new DnsConfig(prefs.getString("app_id", ""), prefs.getString("session_key", null));
        }
        return config;
    }
}
