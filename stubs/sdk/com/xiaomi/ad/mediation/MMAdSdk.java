// Stand-in for the Xiaomi ad-mediation SDK entry (not served by any registry). Ads are not rebuilt: init keeps the
// settings and the adapters registered, and every ad request answers "no ad" (see AdRepository).
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

import java.util.HashMap;
import java.util.Map;

public class MMAdSdk {
    private static final Map<String, Class<?>> sAdapters = new HashMap<>();
    private static Context sContext;
    private static String sAppId;

    /** config is the app's MMAdSdkConfig. */
    public static void init(Context context, Object config, String appId, IMediationConfigInitListener listener) {
        sContext = context.getApplicationContext();
        sAppId = appId;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static synchronized void registerAdapter(String dspName, String adType, String appId, Class<?> adapterClass) {
        sAdapters.put(dspName + "|" + adType, adapterClass);
    }
}
