/*
 * Registers and unregisters the app with the MiPush client, gated on application state.
 * initPushIfMainProcess adds an early exit on the IS_XINRE constant and limits registration to the
 * main process. registerPush itself requires home feed style 0, an app context and CTA agreement,
 * and routes the push SDK's logging into LogUtil under one tag. unsetUserAccount detaches the
 * stored user from push and then clears it locally.
 */
package com.miui.newhome.business.model;

import android.content.Context;

import com.miui.newhome.NHApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.galterex.pro.logger.PushLogger;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushManager {
    private static final String REGISTER_TAG = "NewHome:Push";

    public static void initPushIfMainProcess() {
        if (Constants.IS_XINRE) {
            return;
        }

        // registerPush repeats this check, so direct callers of registerPush are gated too.
        if (Settings.getHomeFeedStyle() != 0) {
            return;
        }

        if (AppUtil.isMainProcess()) {
            registerPush();
        }
    }

    public static void registerPush() {
        if (Settings.getHomeFeedStyle() != 0) {
            return;
        }

        Context context = NHApplication.getAppContext();
        if (context != null) {
            if (Settings.isCTAAgreed()) {
                // Only the main process registers, but the logger below is installed in every
                // process that passes the CTA check.
                if (AppUtil.isMainProcess(context)) {
                    MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                }
                Logger.setLogger(context, new PushLogger() {
                    @Override
                    public void log(String content, Throwable t) {
                        LogUtil.d(REGISTER_TAG, content, t);
                    }

                    @Override
                    public void log(String content) {
                        LogUtil.d(REGISTER_TAG, content);
                    }
                });
            }
        }
    }

    public static void unregisterPush() {
        LogUtil.d(REGISTER_TAG, "unregister push");
        Context context = NHApplication.getAppContext();
        if (context != null) {
            MiPushClient.unregisterPush(context);
        }
    }

    public static void unsetUserAccount() {
        LogUtil.d(REGISTER_TAG, "unsetUserAccount");
        Context context = NHApplication.getAppContext();
        if (context != null) {
            MiPushClient.unsetUserAccount(context, AccountUtil.getUserd(), null);
            // Cleared only after the unset call, which still needs the old user value.
            AccountUtil.setUserd("");
        }
    }
}
