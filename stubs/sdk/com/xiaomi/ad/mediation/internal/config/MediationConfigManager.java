// Stand-in for the Xiaomi ad-mediation SDK configuration holder (not served by any registry). There is no
// configuration server here, so no configuration is ever loaded.
package com.xiaomi.ad.mediation.internal.config;

public class MediationConfigManager {
    private static final MediationConfigManager sInstance = new MediationConfigManager();
    private MediationConfig mConfig;

    public static MediationConfigManager getInstance() {
        return sInstance;
    }

    /** The loaded configuration, or null when none is loaded. */
    public MediationConfig getConfig() {
        return mConfig;
    }
}
