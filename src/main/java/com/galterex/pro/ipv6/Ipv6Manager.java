package com.galterex.pro.ipv6;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether IPv6 answers are wanted, and the IPv6 addresses of a host from the system resolver.
 * Blocking: call it off the main thread.
 */
public class Ipv6Manager {
    private static final Ipv6Manager INSTANCE = new Ipv6Manager();

    private volatile boolean enabled;

    private Ipv6Manager() {
    }

    public static Ipv6Manager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The host's IPv6 addresses, or null when it has none or can't be resolved.
     */
    public String[] getIps(String hostName) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(hostName)) {
                if (address instanceof Inet6Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
        return ips.isEmpty() ? null : ips.toArray(new String[0]);
    }
}
