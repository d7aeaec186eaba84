/*
 * Watches the launcher slide-up gesture setting. On each change it broadcasts to the feed package
 * whether the gesture now opens the content center. A single instance holds the application
 * context; registerObserver attaches a content observer and unregisterObserver detaches it.
 */
package com.miui.newhome.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;

public class HomeGestureObserver {
    private static volatile HomeGestureObserver sInstance = null;
    private final Context context;
    private ContentObserver observer;

    private HomeGestureObserver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void unregisterObserver() {
        if (observer != null && context != null)
            context.getContentResolver().unregisterContentObserver(observer);
    }

    public static HomeGestureObserver getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HomeGestureObserver.class) {
                if (sInstance == null) {
                    sInstance = new HomeGestureObserver(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Each call builds a new observer and overwrites the field, so pair it with unregisterObserver
     * before calling again. The no-argument Handler binds to the calling thread's Looper, so call
     * this from a thread that has one.
     */
    public void registerObserver() {
        if (context == null) {
            return;
        }

        observer = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                String slideUp = ApplicationUtil.getHomeGestureSettings(context);
                LogUtil.d("NewHomeShowChangedReceiver", "home slide up = " + slideUp);
                // Any value other than content_center, including null, sends false.
                sendShowChangedBroadcast("content_center".equals(slideUp));
            }
        };
        context.getContentResolver().registerContentObserver(Settings.System.getUriFor(ApplicationUtil.formatKey("launcher_slideup_gesture")), true, observer);
    }

    private void sendShowChangedBroadcast(boolean show) {
        final Intent intent = new Intent("com.qxr.feed.action.REMOVE_NEWHOME");
        intent.putExtra("is_show_newhome", show);
        intent.setPackage("com.qxr.feed");
        context.sendBroadcast(intent);
    }
}
