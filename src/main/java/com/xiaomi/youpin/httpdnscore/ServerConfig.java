package com.xiaomi.youpin.httpdnscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTTP DNS servers to ask, as "host[:port]" entries separated by commas under "servers" in
 * the "httpdns_server_config" preferences, else in the system property feed.httpdns.servers.
 */
class ServerConfig {
    static final String PREFS = "httpdns_server_config";
    static final String KEY_SERVERS = "servers";

    /**
     * When true, a failed query keeps the host's expired answer instead of replacing it with the
     * error.
     */
    static volatile boolean backupExpired = false;

    private static SharedPreferences preferences;
    private static volatile List<String> servers = new ArrayList<>();

    static void init(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the server list again, so a changed setting applies to the next query.
     */
    static void update() {
        List<String> list = new ArrayList<>();
        String value = preferences == null ? null : preferences.getString(KEY_SERVERS, System.getProperty("feed.httpdns.servers"));
        if (!TextUtils.isEmpty(value)) {
            for (String server : value.split(",")) {
                if (!TextUtils.isEmpty(server.trim())) {
                    list.add(server.trim());
                }
            }
        }
        servers = list;
    }

    static List<String> getServers() {
        return servers;
    }
}
