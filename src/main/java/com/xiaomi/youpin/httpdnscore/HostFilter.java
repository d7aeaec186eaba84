package com.xiaomi.youpin.httpdnscore;

/**
 * 黑名单接口 如果那些域名需要走自己的dns resolve 方式 则在ip解析中对这些域名进行过滤
 */
public interface HostFilter {
    /**
     * Returning true makes resolveHost return no IPs for this host, leaving resolution to the
     * caller's own DNS.
     */
    boolean isHostBlocked(String hostName);
}
