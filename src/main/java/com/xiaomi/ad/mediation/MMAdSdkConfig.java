/*
 * Holds the debug, staging and channel settings; switching debug also changes the log level.
 */
package com.xiaomi.ad.mediation;

import com.galterex.pro.util.MediationLog;

/**
 * 聚合层配置类
 */
public class MMAdSdkConfig {
    public boolean isDebug;
    public boolean isStaging;
    public String mChannelId;

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * 设置渠道ID
     *
     * @param channelId 渠道ID
     */
    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    /**
     * 设置SDK是否处于DEBUG模式
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        // True raises logging to verbose; false restores the default level.
        if (isDebug) {
            MediationLog.setVerboseLevel();
        } else {
            MediationLog.resetLevel();
        }
    }

    /**
     * 设置SDK是否处于staging模式
     */
    public void setStaging(boolean staging) {
        isStaging = staging;
    }
}
