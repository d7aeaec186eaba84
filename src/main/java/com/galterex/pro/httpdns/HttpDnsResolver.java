package com.galterex.pro.httpdns;

import com.galterex.pro.dns.DnsConfig;
import com.miui.newhome.util.ApplicationUtil;
import com.xiaomi.youpin.httpdnscore.HttpDnsApi;
import com.xiaomi.youpin.httpdnscore.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp resolver: while HTTP DNS is on, a host's addresses come from HttpDnsService; when it
 * has none yet (its query runs in the background) or HTTP DNS is off, the system resolver answers.
 */
public class HttpDnsResolver implements Dns {
    private final DnsConfig config;

    public HttpDnsResolver(DnsConfig config) {
        this.config = config;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (HttpDnsConfig.useHttpDns) {
            HttpDnsConfig.dnsRequestPending = true;
            HttpDnsApi api = HttpDnsService.init(ApplicationUtil.getApplication(), config.appId, config.sessionKey);
            String[] ips = api == null ? null : api.resolveHost(hostname);
            if (ips != null && ips.length > 0) {
                List<InetAddress> addresses = new ArrayList<>();
                for (String ip : ips) {
                    // An address literal is parsed, not looked up.
                    addresses.add(InetAddress.getByName(ip));
                }
                return addresses;
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
