/*
 * Tracks device connectivity for the app and classifies a NetworkInfo as "wifi", "2G", "3G", "4G",
 * a raw subtype name, or "NA". init builds one shared status object and registers a
 * connectivity-change receiver. On each broadcast, the receiver reads the active NetworkInfo on a
 * background thread, then posts to the main thread to update that shared status and hand each
 * listener a copy. Listener add and remove go through the same ThreadDispatcher.postToMainThread
 * path, so the listener set is changed and iterated in the same way. A separate helper reads the
 * wlan0 hardware address once and caches it.
 */
package com.miui.newhome.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NetworkUtil {
    public static final String NETWORK_TYPE_2G = "2G";
    public static final String NETWORK_TYPE_3G = "3G";
    public static final String NETWORK_TYPE_4G = "4G";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    /**
     * Cached formatted MAC string; an empty or null value means it has not been computed yet, so
     * getMacAdress scans again.
     */
    private static String sMacAdress;
    private static BroadcastReceiver sNetWorkStatusBroadCastReciver;
    /**
     * Null until init runs; after that the receiver updates this one instance in place, and
     * listeners only ever see copies of it.
     */
    public static NetWorkStatus sSavedNetWorkStatus;
    /**
     * A LinkedHashSet ignores a listener registered twice and notifies listeners in the order they
     * were first added.
     */
    private static final Set<NetworkStatusChangeListener> mNetworkListeners = new LinkedHashSet<NetworkStatusChangeListener>();

    public interface NetworkStatusChangeListener {
        void onNetWorkStatusChanged(NetWorkStatus netWorkStatus);
    }

    /**
     * Snapshot of connectivity: the raw NetworkInfo, its classified type string and a connected
     * flag.
     */
    public static class NetWorkStatus {
        public NetworkInfo mNetworkInfo;
        public String mNetWorkType;
        public boolean mIsConnected;

        /**
         * Prefers the NetworkInfo held by the saved status; during init that field is still null,
         * so this reads the live active network instead.
         */
        public NetWorkStatus() {
            mNetworkInfo = getSavedNetWorkInfo();
            mNetWorkType = getNetworkType(mNetworkInfo);
            mIsConnected = isNetWorkConnected(mNetworkInfo);
        }

        /**
         * Leaves mNetworkInfo null, so instances built here, including copies, carry no
         * NetworkInfo.
         */
        public NetWorkStatus(String mNetWorkType, boolean mIsConnected) {
            this.mNetWorkType = mNetWorkType;
            this.mIsConnected = mIsConnected;
        }

        public void setIsConnected(boolean mIsConnected) {
            this.mIsConnected = mIsConnected;
        }

        public void setNetWorkType(String mNetWorkType) {
            this.mNetWorkType = mNetWorkType;
        }

        public void setNetworkInfo(NetworkInfo mNetworkInfo) {
            this.mNetworkInfo = mNetworkInfo;
        }

        /**
         * The copy keeps only the type and flag, so listeners cannot change the shared status, and
         * their copies have a null mNetworkInfo.
         */
        public NetWorkStatus copy() {
            return new NetWorkStatus(mNetWorkType, mIsConnected);
        }

        public String getNetWorkType() {
            return mNetWorkType;
        }

        public boolean isConnected() {
            return mIsConnected;
        }

        public boolean isWifiConnected() {
            return mIsConnected && NETWORK_TYPE_WIFI.equals(mNetWorkType);
        }

        @Override
        public boolean equals(Object o) {
            // Only the type string and connected flag are compared, ignoring NetworkInfo, so a
            // copy equals the status it was made from.
            return o instanceof NetWorkStatus && getNetWorkType().equals(((NetWorkStatus) o).getNetWorkType())
                    && mIsConnected == ((NetWorkStatus) o).isConnected();
        }
    }

    private NetworkUtil() {
    }

    /**
     * Returns null when no application context is available yet; "connectivity" is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    private static NetworkInfo getActiveNetWorkInfo() {
        Context app = ApplicationUtil.getApplication();
        if (app != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) app
                    .getSystemService("connectivity");
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public static String getMacAdress() {
        if (TextUtils.isEmpty(sMacAdress)) {
            try {
                // Scans all interfaces and formats the last one named wlan0 (case-insensitive)
                // that reports a hardware address.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        // Interfaces without a hardware address are skipped, leaving the cache
                        // empty if no other wlan0 matches.
                        if (macBytes == null) {
                            continue;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
                            // 0x0A,0x1B give "0A:1B:" before the trailing colon is removed below.
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        sMacAdress = res1.toString();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // On any failure, a fixed default string is cached instead, so later calls do not
                // scan again.
                sMacAdress = "02:00:00:00:00:00";
            }
        }
        // Also covers the case where no wlan0 address was found, so callers never get an empty
        // result.
        if (TextUtils.isEmpty(sMacAdress)) {
            sMacAdress = "02:00:00:00:00:00";
        }
        return sMacAdress;
    }

    /**
     * The context argument is unused; the result always comes from the application-wide active
     * network.
     */
    public static String getNetworkType(Context context) {
        return getNetworkType(getActiveNetWorkInfo());
    }

    private static NetworkInfo getSavedNetWorkInfo() {
        NetworkInfo NetWorkInfo = sSavedNetWorkStatus != null ? sSavedNetWorkStatus.mNetworkInfo : null;
        if (NetWorkInfo != null) {
            return NetWorkInfo;
        }
        return getActiveNetWorkInfo();
    }

    public static NetWorkStatus getSavedNetWorkStatus() {
        return sSavedNetWorkStatus;
    }

    public static void init() {
        // The status is created before the receiver is registered, because the receiver's
        // main-thread step dereferences sSavedNetWorkStatus without a null check.
        sSavedNetWorkStatus = new NetWorkStatus();
        sNetWorkStatusBroadCastReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The connectivity query runs in the background; only the resulting values are
                // carried to the main thread.
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    try {
                        final NetworkInfo info = getActiveNetWorkInfo();
                        final String networkType = getNetworkType(info);
                        final boolean isNetWorkConnected = isNetWorkConnected(info);
                        // Fields are updated on the main thread before listeners are called, so
                        // getSavedNetWorkStatus and the copies agree during notification.
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            sSavedNetWorkStatus.setNetWorkType(networkType);
                            sSavedNetWorkStatus.setIsConnected(isNetWorkConnected);
                            sSavedNetWorkStatus.setNetworkInfo(info);
                            for (NetworkStatusChangeListener l : mNetworkListeners) {
                                l.onNetWorkStatusChanged(sSavedNetWorkStatus.copy());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
        };
        // Listens for connectivity-change broadcasts on the application context, not on any single
        // activity.
        ApplicationUtil.getApplication().registerReceiver(sNetWorkStatusBroadCastReciver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    public static boolean isMobileConnected(Context context) {
        return isMobileConnected(getActiveNetWorkInfo());
    }

    public static boolean isNetWorkConnected(Context context) {
        return isNetWorkConnected(getActiveNetWorkInfo());
    }

    /**
     * Counts any connected, unmetered active network as wifi without checking its type; an
     * Activity is replaced by its Application before the service lookup.
     */
    public static boolean isWifiConnected(Context context) {
        if (context instanceof Activity) {
            context = ((Activity) context).getApplication();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return !manager.isActiveNetworkMetered() && info != null && info.isConnected();
    }

    /**
     * The add happens only when the posted task runs, not before this method returns, so a change
     * arriving in between may not reach this listener.
     */
    public static void registerNetWorkStatusChangeListener(NetworkStatusChangeListener netWorkListener) {
        ThreadDispatcher.getInstance().postToMainThread(() -> mNetworkListeners.add(netWorkListener));
    }

    public static void unRegisterNetWorkStatusChangeListener(NetworkStatusChangeListener netWorkListener) {
        ThreadDispatcher.getInstance().postToMainThread(() -> mNetworkListeners.remove(netWorkListener));
    }

    public static String getNetworkType(NetworkInfo info) {
        // "NA" is returned for a null or not-yet-connected network, and for connected networks
        // that are neither wifi nor mobile.
        String type = "NA";
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NETWORK_TYPE_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        type = NETWORK_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        type = NETWORK_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NETWORK_TYPE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = NETWORK_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        type = NETWORK_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = NETWORK_TYPE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = NETWORK_TYPE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = NETWORK_TYPE_3G;
                        break;
                    default:
                        // Unlisted mobile subtypes fall back to their subtype name: "WCDMA",
                        // "TD-SCDMA" or "CDMA2000" (any case) become "3G", and any other name is
                        // returned unchanged as the type.
                        String subTypeName = info.getSubtypeName();
                        if (subTypeName.equalsIgnoreCase("TD-SCDMA") || subTypeName.equalsIgnoreCase("WCDMA")
                                || subTypeName.equalsIgnoreCase("CDMA2000")) {
                            type = NETWORK_TYPE_3G;
                        } else {
                            type = subTypeName;
                        }
                        break;
                }
            }
        }
        return type;
    }

    public static boolean isMobileConnected(NetworkInfo info) {
        // True for any active mobile network, whether or not it is connected yet.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetWorkConnected(NetworkInfo info) {
        // A connecting network counts as connected here, while getNetworkType requires
        // isConnected, so a status can read connected with type "NA".
        return info != null && info.isConnectedOrConnecting();
    }
}
