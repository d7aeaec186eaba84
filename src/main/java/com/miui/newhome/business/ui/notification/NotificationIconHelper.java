/*
 * Keeps one shared helper that takes the notification icon and red tip views from a given view and
 * follows account login changes. initNotification finds both views, refreshes the tip when the
 * account is already authorized, and registers with AccountChangeManager; onLoginSuccess refreshes
 * the tip again. unRegisterListener drops the shared instance and unregisters, so the next
 * getInstance builds a fresh helper.
 */
package com.miui.newhome.business.ui.notification;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.gestureview.INotificationListener;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.galterex.pro.receiver.AccountChangeManager;
import com.qxr.feed.R;

public class NotificationIconHelper implements INotificationListener, AccountChangeManager.AccountListener {
    private static volatile NotificationIconHelper instance;
    private ImageView iconView;
    private Context appContext;
    private ImageView redTipView;

    /**
     * Double-checked locking on the volatile field; only the first caller's context is kept, and
     * contexts passed later are ignored.
     */
    public static NotificationIconHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationIconHelper.class) {
                if (instance == null) {
                    instance = new NotificationIconHelper(context);
                }
            }
        }
        return instance;
    }

    private NotificationIconHelper(Context context) {
        // Prefers the application context so the long-lived singleton does not keep the caller's
        // activity alive.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void registerListener(NewHomeInnerView newHomeInnerView) {
    }

    @Override
    public void initNotification(View view) {
        this.iconView = view.findViewById(R.id.iv_notification);
        this.redTipView = (ImageView) view.findViewById(R.id.iv_red_tips);
        LogUtil.v("NotificationView","initNotification: icon = " + iconView + ", tip = " + redTipView);
        if (AccountLoginManager.isAuthorized()) {
            refreshRedTip();
        }
        AccountChangeManager.getInstance(appContext).addListener(this);
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void setIcon(boolean isTransparentNotificationIcon) {
    }

    public void refreshRedTip() {
    }

    public void updateRedTip(boolean bind) {
    }

    @Override
    public void onLoginSuccess() {
        refreshRedTip();
    }

    @Override
    public void onLogoutSuccess() {
    }

    @Override
    public void unRegisterListener() {
        // Callers still holding the old helper keep using it; only later getInstance calls see the
        // reset.
        instance = null;
        AccountChangeManager.getInstance(appContext).removeListener(this);
    }
}
