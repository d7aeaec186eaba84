package com.miui.newhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers the app's receivers of implicit broadcasts at run time, since from Android 8 on the
 * manifest entries alone no longer receive them. (REMOVE_NEWHOME is sent to this package, so its
 * manifest entry receives it.)
 */
public class ReceiverManager {
    private static volatile ReceiverManager sInstance;

    private final Context mContext;
    private boolean mRegistered;

    private ReceiverManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ReceiverManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ReceiverManager.class) {
                if (sInstance == null) {
                    sInstance = new ReceiverManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers once; later calls do nothing.
     */
    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        registerReceiver(new AccountReceiver(), "android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
        mRegistered = true;
    }

    private void registerReceiver(BroadcastReceiver receiver, String action) {
        mContext.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_EXPORTED);
    }
}
