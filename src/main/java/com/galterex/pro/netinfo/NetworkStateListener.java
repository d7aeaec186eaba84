/*
 * Callbacks NetworkInfoManager delivers on its handler thread for type and signal changes.
 */
package com.galterex.pro.netinfo;

public interface NetworkStateListener {

    /**
     * 网络状态变化
     */
    void onNetworkTypeChanged(int netType);

    /**
     * 信号强度变化
     */
    void onSignalLevelChanged(int level);
}
