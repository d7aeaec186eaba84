/*
 * Passes app foreground and background broadcasts to registered listeners on the main thread. The
 * single instance registers its receiver with the application context when getInstance first
 * creates it. Listeners are kept in a copy-on-write list, so they can be added or removed from any
 * thread, even during dispatch, which iterates over a snapshot.
 */
package com.miui.newhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.newhome.base.AppStateListener;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifecycleDispatcher {

    private static volatile AppLifecycleDispatcher sInstance;
    private List<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();

    private BroadcastReceiver lifecycleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // With no listeners the broadcast is dropped, not queued, so a listener added later
            // misses it.
            if (intent == null || listeners.isEmpty()) {
                return;
            }

            try {
                ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AppStateListener listener : listeners) {
                            if ("action_nhapp_lifecircle_foreground".equals(intent.getAction())) {
                                listener.onNHAppForeground();
                            } else if ("action_nhapp_lifecircle_background".equals(intent.getAction())) {
                                listener.onNHAppBackground();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AppLifecycleDispatcher() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_nhapp_lifecircle_background");
        filter.addAction("action_nhapp_lifecircle_foreground");
        ApplicationUtil.getApplication().registerReceiver(lifecycleReceiver, filter);
    }

    public void removeListener(AppStateListener listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Duplicates are allowed, and a listener added twice is called twice per broadcast; each
     * removeListener call drops one occurrence.
     */
    public void addListener(AppStateListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    /**
     * Double-checked locking on the volatile field builds the instance, and so registers the
     * receiver, at most once.
     */
    public static AppLifecycleDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (AppLifecycleDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new AppLifecycleDispatcher();
                }
            }
        }
        return sInstance;
    }
}
