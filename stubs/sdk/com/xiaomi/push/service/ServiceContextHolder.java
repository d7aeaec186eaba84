// Stand-in for the MiPush service's context holder (not served by any registry).
package com.xiaomi.push.service;

import android.content.Context;

public class ServiceContextHolder {
    /** The context of the push service process, when it runs. */
    public static Context context;
}
