/*
 * Keeps one process-wide object that listens for login and logout broadcasts and passes each one
 * on to registered listeners. The first getInstance call builds the object and registers its
 * receiver on the application context, so nothing is received until some caller has asked for the
 * instance. On login the server token is cleared and the session refreshed before listeners hear
 * onLoginSuccess. On logout cookies are cleared before onLogoutSuccess.
 */
package com.galterex.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountChangeManager {
    /**
     * Application context rather than the caller's, so this long-lived singleton and its
     * registered receiver do not hold on to an activity.
     */
    private Context appContext;
    /**
     * Created by the first addListener call. Until then it is null, which removeListener and both
     * notify methods treat as having no listeners.
     */
    private List<AccountListener> listeners;
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("com.qxr.feed.action.LOGIN_SUCCESS".equals(intent.getAction())) {
                LogUtil.d("AccountChangeReceiver", "login success");
                // Both session steps run before the listeners are notified, so listener code runs
                // after the token clear and the refresh call have been made.
                AccountHelper.clearServerToken();
                NetApi.refreshSession(null);
                AccountChangeManager.this.notifyLoginSuccess();
            } else if ("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS".equals(intent.getAction())) {
                LogUtil.d("AccountChangeReceiver", "logout success");
                NetApi.clearCookie();
                AccountChangeManager.this.notifyLogoutSuccess();
            }
        }
    };
    private static volatile AccountChangeManager instance;

    /**
     * Both callbacks have empty defaults, so an implementer overrides only the event it needs.
     */
    public interface AccountListener {
        default void onLoginSuccess() {
        }

        default void onLogoutSuccess() {
        }
    }

    private AccountChangeManager(Context context) {
        this.appContext = context.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qxr.feed.action.LOGIN_SUCCESS");
        intentFilter.addAction("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS");
        this.appContext.registerReceiver(this.accountReceiver, intentFilter);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is used, and
     * later contexts are ignored.
     */
    public static AccountChangeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountChangeManager.class) {
                if (instance == null) {
                    instance = new AccountChangeManager(context);
                }
            }
        }
        return instance;
    }

    public void addListener(AccountListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        // Null and duplicate listeners are dropped, so a listener added twice is still called once
        // per event.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        List<AccountListener> list = this.listeners;
        if (list != null && listener != null) {
            list.remove(listener);
        }
    }

    public void notifyLoginSuccess() {
        List<AccountListener> list = this.listeners;
        if (list != null) {
            // Listeners are called in the order they were added, on whatever thread delivers the
            // broadcast.
            for (AccountListener accountListener : list) {
                accountListener.onLoginSuccess();
            }
        }
    }

    public void notifyLogoutSuccess() {
        List<AccountListener> list = this.listeners;
        if (list != null) {
            for (AccountListener accountListener : list) {
                accountListener.onLogoutSuccess();
            }
        }
    }
}
