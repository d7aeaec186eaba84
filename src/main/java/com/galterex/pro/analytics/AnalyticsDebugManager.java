/*
 * Lazily creates a single shared instance that, once register is called, listens for four
 * broadcast actions. DEBUG_ON and DEBUG_OFF set or clear the static flag a.a. The two staging
 * actions match the filter but change nothing.
 */
package com.galterex.pro.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.xiaomi.analytics.internal.util.a;
import com.xiaomi.analytics.internal.util.b;

public class AnalyticsDebugManager {
    /**
     * Written only inside the synchronized getInstance, so concurrent first calls create a single
     * instance.
     */
    private static volatile AnalyticsDebugManager instance;
    private Context appContext;
    /**
     * Set before the receiver is registered, so later calls to register return early instead of
     * adding the receiver again.
     */
    private volatile boolean registered = false;

    private BroadcastReceiver debugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent has no action to match, so it is ignored.
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            Log.d(a.a("Debugger"), "action = " + action);
            if ("com.xiaomi.analytics.intent.DEBUG_ON".equals(action)) {
                // The flag is static, so the change applies to every reader of a.a, not only this
                // instance.
                a.a = true;
            } else if ("com.xiaomi.analytics.intent.DEBUG_OFF".equals(action)) {
                a.a = false;
            } else if ("com.xiaomi.analytics.intent.STAGING_ON".equals(action)) {
                // staging actions are received but have no effect
            } else if ("com.xiaomi.analytics.intent.STAGING_OFF".equals(action)) {
                // staging actions are received but have no effect
            }
        }
    };

    private AnalyticsDebugManager(Context context) {
        appContext = b.a(context);
    }

    /**
     * Only the first call's context is kept; context arguments on later calls are ignored.
     */
    public static synchronized AnalyticsDebugManager getInstance(Context paramContext) {
        if (instance == null) {
            instance = new AnalyticsDebugManager(paramContext);
        }
        return instance;
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.analytics.intent.DEBUG_ON");
        intentFilter.addAction("com.xiaomi.analytics.intent.DEBUG_OFF");
        intentFilter.addAction("com.xiaomi.analytics.intent.STAGING_ON");
        intentFilter.addAction("com.xiaomi.analytics.intent.STAGING_OFF");

        // The receiver stays registered for as long as appContext keeps it; nothing here
        // unregisters it.
        appContext.registerReceiver(debugReceiver, intentFilter);
    }
}
