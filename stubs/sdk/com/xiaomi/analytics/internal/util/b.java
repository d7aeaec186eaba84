// Stand-in for the Xiaomi analytics SDK context helper (not served by any registry).
package com.xiaomi.analytics.internal.util;

import android.content.Context;

public class b {
    /** The application context of context, or context itself when it has none. */
    public static Context a(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }
}
