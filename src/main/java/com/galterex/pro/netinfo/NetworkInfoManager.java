/*
 * Keeps one process-wide record of the current network type and signal level, plus either the
 * Wi-Fi SSID, BSSID and DHCP details or the SIM operator. init registers a NetworkStateCallback
 * with ConnectivityManager and starts a background handler thread. setNetworkType and
 * setSignalLevel store the new value at once, then on that thread refresh the matching details and
 * notify each registered NetworkStateListener. Listener adds also run on that thread, and
 * listeners are held weakly, so one with no other references can disappear. The getters only
 * return cached values and never query the system.
 */
package com.galterex.pro.netinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.galterex.pro.network.NetworkListener;
import com.galterex.pro.network.NetworkStateCallback;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks network type, signal level and Wi-Fi / SIM details and notifies listeners.
 * To use this class, call the init() method.
 */
public class NetworkInfoManager implements NetworkListener {

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final NetworkInfoManager INSTANCE = new NetworkInfoManager();
    }

    /**
     * Makes a second init call a no-op; it is set only after registration succeeds, so a throw
     * during init leaves it false.
     */
    private boolean initialized = false;
    private ConnectivityManager connectivityManager = null;
    private ConnectivityManager.NetworkCallback networkCallback = null;
    /**
     * Created in init; setNetworkType, setSignalLevel and addListener post to it, so calling them
     * before init throws NullPointerException.
     */
    private Handler handler = null;
    private Context context = null;

    private int networkType = 0;
    private int signalLevel = 0;
    /**
     * These start as "unknown" until their first refresh, after which they hold the read value or
     * null if the read failed.
     */
    private volatile String ssid = "unknown";
    private volatile String bssid = "unknown";
    private volatile String simOperator = "unknown";
    private volatile DhcpInfo dhcpInfo = null;
    /**
     * Weak keys let garbage collection drop listeners nobody else references; adds and iterations
     * both run on the handler thread.
     */
    private final Set<NetworkStateListener> listeners = Collections.newSetFromMap(new WeakHashMap<NetworkStateListener, Boolean>());

    public synchronized static NetworkInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The dedicated looper thread runs the Wi-Fi and telephony reads and the listener callbacks
     * away from the caller's thread.
     */
    private void startHandlerThread() {
        HandlerThread ht = new HandlerThread("com.example.networkinfo");
        ht.start();
        handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        startHandlerThread();

        this.context = context;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new NetworkStateCallback(this);

        // API 24 and above track the default network; older versions register with a request built
        // from the builder's defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            NetworkRequest request = builder.build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }

        initialized = true;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }

    @Nullable
    public String getBssid() {
        return bssid;
    }

    @Nullable
    public String getSsid() {
        return ssid;
    }

    @Nullable
    private String readSsid(Context context) {
        // Any Throwable, such as a missing service, yields null, which replaces the "unknown"
        // default.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getSSID();
            }
        } catch (Throwable t) {
        }
        return null;
    }

    @Nullable
    public String getSimOperator2() {
        return simOperator;
    }

    @Nullable
    private String readSimOperator(Context context) {
        // Returns null if looking up the telephony service or calling it throws.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getSimOperator();
        } catch (Throwable t) {

        }
        return null;
    }

    public int getNetworkType() {
        return networkType;
    }

    @Nullable
    private String readBssid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                return connectionInfo.getBSSID();
            }
        } catch (Throwable t) {

        }
        return null;
    }

    /**
     * Null until a Wi-Fi type has been reported and the refresh task has run.
     */
    public DhcpInfo getDhcpInfo2() {
        return dhcpInfo;
    }

    @Nullable
    private DhcpInfo readDhcpInfo(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getDhcpInfo();
        } catch (Throwable t) {

        }
        return null;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    /**
     * networkType changes at once on the caller's thread, but the detail fields update later on
     * the handler thread, so a read right after this call may still see old values. Types other
     * than 1 and 2 refresh nothing but still notify listeners.
     */
    public void setNetworkType(final int type) {
        this.networkType = type;

        handler.post(new Runnable() {
            @Override
            public void run() {
                // 1: Wi-Fi, 2: mobile
                if (type == 1) {
                    ssid = readSsid(context);
                    dhcpInfo = readDhcpInfo(context);
                    bssid = readBssid(context);
                } else if (type == 2) {
                    simOperator = readSimOperator(context);
                }

                // Listeners receive the type on the handler thread.
                synchronized (listeners) {
                    for (NetworkStateListener listener : listeners) {
                        listener.onNetworkTypeChanged(type);
                    }
                }
            }
        });
    }

    public void addListener(final NetworkStateListener listener) {
        // Null is rejected at once on the caller's thread rather than later on the handler thread.
        if (listener == null) {
            throw new NullPointerException();
        }
        // The add is queued behind earlier posted tasks, so changes posted before this call are
        // not delivered to this listener.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listeners.add(listener);
            }
        });
    }

    /**
     * Follows the pattern of setNetworkType: stored at once and delivered later on the handler
     * thread, with no details refreshed.
     */
    public void setSignalLevel(final int level) {
        signalLevel = level;

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (NetworkStateListener listener : listeners) {
                        listener.onSignalLevelChanged(level);
                    }
                }
            }
        });
    }
}
