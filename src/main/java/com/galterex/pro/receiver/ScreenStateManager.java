/*
 * Tracks screen-off, screen-on and unlock broadcasts plus a restart request, and passes screen
 * events to registered listeners. The first getInstance call registers one receiver on the
 * application context. Each broadcast is handed to ThreadDispatcher.runInBackground instead of
 * being handled in onReceive itself. A restart request skips the listeners entirely and kills the
 * app instead. Screen events update the static screenState while listeners are notified.
 */
package com.galterex.pro.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenStateManager {
    private Context appContext;
    private BroadcastReceiver screenReceiver;
    /**
     * A CopyOnWriteArrayList, so dispatch iterates a snapshot while listeners are added or removed
     * from other threads. It is created by the first addListener call.
     */
    private CopyOnWriteArrayList<ScreenListener> listeners;
    /**
     * 0 after screen off, 1 after screen on, 2 after unlock. It is -1 before any event and again
     * about 2000 ms after an unlock.
     */
    public static int screenState = -1;
    private static volatile ScreenStateManager instance;

    private ScreenStateManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.screenReceiver = new ScreenReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("com.miui.newhome.home_restart");
        // The restart comes only from the app's own pages; the screen broadcasts come from the system
        ContextCompat.registerReceiver(this.appContext, this.screenReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static ScreenStateManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (ScreenStateManager.class) {
                if (instance == null) {
                    instance = new ScreenStateManager(appContext);
                }
            }
        }
        return instance;
    }

    public void addListener(ScreenListener screenListener) {
        if (this.listeners == null) {
            this.listeners = new CopyOnWriteArrayList<>();
        }
        // Null and duplicate listeners are dropped.
        if (screenListener != null && !this.listeners.contains(screenListener)) {
            this.listeners.add(screenListener);
        }
    }

    public void removeListener(ScreenListener screenListener) {
        CopyOnWriteArrayList<ScreenListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null && screenListener != null && copyOnWriteArrayList.contains(screenListener)) {
            this.listeners.remove(screenListener);
        }
    }

    /**
     * screenState is written inside the per-listener loop. With no listeners the state is not
     * updated: a SCREEN_OFF with an empty list leaves it at its previous value.
     */
    private void dispatchScreenAction(String action) {
        if (this.listeners != null) {
            Iterator<ScreenListener> it = this.listeners.iterator();
            while (true) {
                if (it.hasNext()) {
                    ScreenListener next = it.next();
                    // A null element stops the loop, so listeners after it would not be called.
                    // addListener never inserts null.
                    if (next == null) {
                        break;
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        screenState = 0;
                        next.onScreenOff();
                    } else if (action.equals("android.intent.action.SCREEN_ON")) {
                        screenState = 1;
                        next.onScreenOn();
                    } else if (action.equals("android.intent.action.USER_PRESENT")) {
                        // Each listener schedules its own reset. With two listeners, one unlock
                        // schedules two resets to -1, each 2000 ms later.
                        screenState = 2;
                        // Reset the state shortly after the device is unlocked
                        ThreadDispatcher.getInstance().runInBackground(new Runnable() {

                            @Override // java.lang.Runnable
                            public void run() {
                                ScreenStateManager.screenState = -1;
                            }
                        }, 2000L);
                        next.onScreentPresent();
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Always runs the app's own kill path. The force-stop of the other package runs only when
     * AppUtil reports the home process.
     */
    private void killNewHome() {
        LogUtil.d("ScreenOnOffReceiver", "NewHome is killed");
        ApplicationUtil.killNewHomeCompeletly();
        if (AppUtil.isHomeProcess()) {
            try {
                // forceStopPackage is a hidden API, so it is invoked via reflection
                ActivityManager activityManager = (ActivityManager) this.appContext.getSystemService("activity");
                Method declaredMethod = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(activityManager, "com.miui.home");
            } catch (Exception e) {
                LogUtil.e("ScreenOnOffReceiver", "Exception", e);
            }
        }
    }

    public interface ScreenListener {
        void onScreenOff();

        void onScreenOn();

        void onScreentPresent();
    }

    private class ScreenReceiver extends BroadcastReceiver {

        @Override // android.content.BroadcastReceiver
        public void onReceive(final Context context, final Intent intent) {
            // Everything, including the restart, runs in the background task, and the null and
            // empty-action checks happen there too.
            ThreadDispatcher.getInstance().runInBackground(() -> {
                if (context != null && intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // The restart action is checked first and returns early, so it never
                        // reaches the listeners or changes screenState.
                        if ("com.miui.newhome.home_restart".equals(action)) {
                            ScreenStateManager.this.killNewHome();
                            return;
                        }
                        ScreenStateManager.this.dispatchScreenAction(action);
                    }
                }
            });
        }
    }
}
