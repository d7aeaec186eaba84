// Stand-in for the Kuaishou content SDK entry (not served by any registry). It keeps the
// configuration; the content it would load is not rebuilt (see KsContentPage).
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager sLoadManager = new KsLoadManager();
    private static SdkConfig sConfig;

    /** Keeps the configuration; true once the SDK is ready. */
    public static boolean init(Context context, SdkConfig config) {
        sConfig = config;
        return config != null;
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
