// Stand-in for the Mi Market SDK context holder (not served by any registry).
package com.market.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;

public class a {
    private static Context sContext;

    /** Keeps the application context for the SDK's calls. */
    public static void a(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context b() {
        return sContext;
    }

    /** The content resolver of the kept context, for provider calls. */
    public static ContentResolver a() {
        return sContext.getContentResolver();
    }
}
