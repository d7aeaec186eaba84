/*
 * Popup window that ignores plain dismiss() and closes only in response to broadcasts. One is the
 * local "action_dismiss_fixed" broadcast sent by dismissAll. The other, when Constants.IS_XINRE is
 * false, is the system ACTION_CLOSE_SYSTEM_DIALOGS broadcast, except when its "reason" extra is
 * "dream". The receivers are registered at construction with the content view's context and
 * unregistered when a broadcast closes the popup. Because dismissAll reaches every instance
 * registered on the same LocalBroadcastManager, one button click closes all of them.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.newhome.config.Constants;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

public class FixedPopupWindow extends PopupWindow {
    private Context context;
    private final BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String reason = intent.getStringExtra("reason");
            LogUtil.v("FixedPopupWindow", "onReceive() called with: context = [" + context + "], intent = [" + intent + "], reason = " + reason);
            // Any reason other than "dream" closes the popup, including a missing one. The local
            // action carries no reason, so it always closes the popup.
            if (!TextUtils.equals("dream", reason)) {
                dismissInternal();
            }
        }
    };

    public FixedPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        registerReceivers(contentView);
    }

    @Override
    public void dismiss() {
        // nothing, receiver will do it.
    }

    /**
     * Unregisters from the system context only when IS_XINRE is false, matching how the receivers
     * were registered.
     */
    private void dismissInternal() {
        super.dismiss();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(dismissReceiver);
            if (!Constants.IS_XINRE) {
                context.unregisterReceiver(dismissReceiver);
            }
        }
    }

    private void registerReceivers(View contentView) {
        if (contentView == null) {
            return;
        }
        // Stays null when the content view is null; dismissInternal then skips unregistering.
        context = contentView.getContext();
        if (!Constants.IS_XINRE) {
            LocalBroadcastManager.getInstance(context).registerReceiver(dismissReceiver, new IntentFilter("action_dismiss_fixed"));
            context.registerReceiver(dismissReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else {
            // In IS_XINRE mode only the local receiver is registered, and only after a 500 ms
            // delay, so a dismissAll sent within that window does not reach this popup.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> LocalBroadcastManager.getInstance(context).registerReceiver(dismissReceiver, new IntentFilter("action_dismiss_fixed")), 500);
        }
    }

    public static void dismissAll(@NonNull Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_dismiss_fixed"));
    }
}
