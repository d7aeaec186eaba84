/*
 * Turns ConnectivityManager callbacks into two codes sent to NetworkInfoManager: a transport code
 * through setNetworkType, and an address-family code through setSignalLevel. A capability change
 * sets the transport and reads link properties. A link-property change updates only the address
 * code, and a loss resets both codes to 0. Networks missing the required capabilities are skipped.
 * The three last* fields remember what was sent, so the listener is called only when a value
 * actually changes.
 */
package com.galterex.pro.network;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import com.galterex.pro.netinfo.NetworkInfoManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final NetworkInfoManager listener;
    /**
     * MIN_VALUE means no network has been reported yet, and onLost restores it.
     */
    private int lastNetworkId = Integer.MIN_VALUE;
    /**
     * Both codes start at 0, so an initial 0 result does not call the listener.
     */
    private int lastTransport = 0;
    private int lastLinkType = 0;

    public NetworkStateCallback(NetworkInfoManager listener) {
        this.listener = listener;
    }

    /**
     * From Android N on, every loss is accepted. Before N, the lost network's NetworkInfo must
     * match the active one in state, type and subtype. A null on either side means the loss is
     * ignored.
     */
    private boolean isSameActiveNetwork(Network network) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        NetworkInfo active = NetworkInfoManager.getInstance().getConnectivityManager().getActiveNetworkInfo();
        NetworkInfo cb = NetworkInfoManager.getInstance().getConnectivityManager().getNetworkInfo(network);
        return active != null && cb != null
                && active.getState() == cb.getState()
                && active.getType() == cb.getType()
                && active.getSubtype() == cb.getSubtype();
    }

    // true when the network is not a usable internet connection
    private boolean shouldIgnore(NetworkCapabilities capabilities) {
        // The requirements grow with the API level: INTERNET always, VALIDATED from M, and
        // FOREGROUND from P. So on API 26, a network with INTERNET but not yet VALIDATED is
        // ignored.
        boolean result = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = result && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = result && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND);
        }
        return !result;
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        if (shouldIgnore(capabilities)) {
            return;
        }
        // The Network's hash serves as its identity. Only the first usable capability report per
        // network goes further, so later transport changes on that same network are not sent.
        int currentId = network.hashCode();
        if (currentId == lastNetworkId) {
            // already notified for this network
            return;
        }
        lastNetworkId = currentId;
        int type = transportOf(capabilities);
        notifyTransport(type);
        // The address code is refreshed here too, so a newly usable network gets both values. A
        // null manager stops after the transport update.
        ConnectivityManager manager = NetworkInfoManager.getInstance().getConnectivityManager();
        if (manager == null) {
            return;
        }
        LinkProperties properties = manager.getLinkProperties(network);
        notifyLinkType(addressTypeOf(properties));
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
        ConnectivityManager manager = NetworkInfoManager.getInstance().getConnectivityManager();
        if (manager != null) {
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            // When the manager or its capabilities are unavailable, the update passes unfiltered.
            // Only a network known to be unusable is skipped.
            if (capabilities != null && shouldIgnore(capabilities)) {
                return;
            }
        }
        notifyLinkType(addressTypeOf(linkProperties));
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        if (!isSameActiveNetwork(network)) {
            return;
        }
        // Clearing the id after resetting both codes means the next usable capability report is
        // sent again, even for this same network when it returns.
        notifyTransport(0);
        notifyLinkType(0);
        lastNetworkId = Integer.MIN_VALUE;
    }

    private void notifyTransport(int newType) {
        if (newType != lastTransport) {
            lastTransport = newType;
            listener.setNetworkType(newType);
        }
    }

    private int transportOf(NetworkCapabilities capabilities) {
        // The checks run in order, so a network carrying both Wi-Fi and cellular transports
        // reports 1. Codes: 1 Wi-Fi or Wi-Fi Aware, 4 Ethernet, 2 cellular, 3 Bluetooth, 5 LoWPAN,
        // 0 anything else.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            return 1;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return 4;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return 3;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
            return 5;
        } else {
            return 0;
        }
    }

    // 0: no addresses, 1: IPv4 (default), 2: global IPv6, 3: both
    private int addressTypeOf(LinkProperties linkProperties) {
        if (linkProperties == null) {
            return 0;
        }
        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
        // A link with no addresses reports 0, the same as missing properties.
        if (linkAddresses.size() == 0) {
            return 0;
        }
        boolean hasIPV4 = false;
        boolean hasIPV6 = false;

        for (LinkAddress linkAddress : linkAddresses) {
            InetAddress ipInternalAddress = linkAddress.getAddress();
            if (ipInternalAddress instanceof Inet4Address) {
                hasIPV4 = true;
            } else if (ipInternalAddress instanceof Inet6Address) {
                // Link-local IPv6 addresses do not count as IPv6 here.
                if (!ipInternalAddress.isLinkLocalAddress()) {
                    hasIPV6 = true;
                }
            }

            // The method returns as soon as both families are seen, without scanning further.
            if (hasIPV6 && hasIPV4) {
                return 3;
            }
        }

        if (hasIPV6) {
            return 2;
        } else {
            // This fallback also covers links whose only addresses are link-local IPv6, so
            // [fe80::1] alone yields 1, not 0.
            return 1;
        }
    }

    private void notifyLinkType(int newType) {
        if (newType != lastLinkType) {
            lastLinkType = newType;
            // The address code goes to setSignalLevel only when it differs from the last one sent.
            listener.setSignalLevel(newType);
        }
    }
}
