package com.xiaomi.youpin.httpdnscore;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Picks the server that queries go to and builds their URLs: "/{appId}/d?host=..." or, with a
 * session key, the signed "/{appId}/sign_d?host=...&t=...&s=...". A server that fails hands over
 * to the next one in the list.
 */
class DnsScheduler {
    private static final DnsScheduler INSTANCE = new DnsScheduler();

    private String appId;
    private int serverIndex;

    static DnsScheduler getInstance() {
        return INSTANCE;
    }

    void init(Context context, String appId) {
        this.appId = appId;
        this.serverIndex = 0;
    }

    /**
     * Null while no server is configured.
     */
    synchronized String buildUrl(String host) throws UnsupportedEncodingException {
        List<String> servers = ServerConfig.getServers();
        if (servers.isEmpty()) {
            return null;
        }
        String server = servers.get(serverIndex % servers.size());
        String encodedHost = URLEncoder.encode(host, "UTF-8");
        if (HttpDnsSigner.hasSessionKey()) {
            String expireTime = HttpDnsSigner.buildExpireTime();
            return "http://" + server + "/" + appId + "/sign_d?host=" + encodedHost
                    + "&t=" + expireTime + "&s=" + HttpDnsSigner.signHost(host, expireTime);
        }
        return "http://" + server + "/" + appId + "/d?host=" + encodedHost;
    }

    synchronized void switchServer() {
        serverIndex++;
    }
}
