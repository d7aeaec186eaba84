/*
 * Offers the user a pinned home-screen shortcut that fires the action com.qxr.feed.action.MAIN,
 * and checks whether pinning is possible or already done. showInstallShortcutIfNotShown gates on a
 * persisted once-shown flag. showInstallShortcutIfSupported checks consent and platform support
 * before showing InstallShortcutPopupWindow and saving that flag. installShortcut makes the pin
 * request itself, delegating to RemoteCallHelper when called outside the main process.
 */
package com.miui.newhome.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.base.Settings;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.view.InstallShortcutPopupWindow;
import com.qxr.feed.R;

import java.util.List;

public class ShortcutHelper {

    public static final String SHORTCUT_ID = "shortcut_newhome";
    private static final String TAG = "ShortcutHelper";

    public static ShortcutHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void installShortcut(Context context) {
        // Outside the main process, the request is forwarded and nothing is pinned locally.
        if (!AppUtil.isMainProcess(context)) {
            LogUtil.i(TAG, "installShortcut: not in main process, call remote method");
            RemoteCallHelper.getInstance().callInstallShortcut();
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        // When the launcher cannot pin, the method returns without requesting anything.
        if (shortcutManager.isRequestPinShortcutSupported()) {
            ShortcutInfo pinShortcutInfo =
                    new ShortcutInfo.Builder(context, SHORTCUT_ID).setShortLabel(context.getResources().getString(com.kwad.sdk.R.string.app_name))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_logo))
                            .setIntent(new Intent("com.qxr.feed.action.MAIN")).build();
            Intent pinnedShortcutCallbackIntent = shortcutManager.createShortcutResultIntent(pinShortcutInfo);
            // The launcher's result intent is broadcast back through this PendingIntent once the
            // shortcut is pinned; request code and flags are both 0.
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, 0);
            shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
        }
    }

    /**
     * True when the app has any pinned shortcut, whatever its id; always false below API 25.
     */
    public boolean isShortcutAlreadyInstalled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        List<ShortcutInfo> pinShortcuts = shortcutManager.getPinnedShortcuts();
        return (pinShortcuts != null && pinShortcuts.size() > 0);
    }

    public boolean isSupportedShortcut(Context context) {
        // False below API 26 and on API 28 exactly; on other levels the launcher's pin support
        // decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT==Build.VERSION_CODES.P) {
            return false;
        } else {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            return shortcutManager != null && shortcutManager.isRequestPinShortcutSupported();
        }
    }

    @Nullable
    public InstallShortcutPopupWindow showInstallShortcutIfNotShown(@NonNull View container) {
        if (Settings.InstallShortcutSettings.isInstallShortcutShown()) {
            return null;
        }

        return showInstallShortcutIfSupported(container);
    }

    @Nullable
    public InstallShortcutPopupWindow showInstallShortcutIfSupported(@NonNull View container) {
        if (Settings.isCTAAgreed() && isSupportedShortcut(container.getContext())) {
            InstallShortcutPopupWindow popupWindow = new InstallShortcutPopupWindow(container.getContext());
            popupWindow.show(container);

            // Saved right after showing, so later calls to showInstallShortcutIfNotShown return
            // null.
            Settings.InstallShortcutSettings.saveInstallShortcutShown(true);

            return popupWindow;
        }

        return null;
    }

    private ShortcutHelper() {

    }

    /**
     * Class initialization of the holder creates the instance lazily and thread-safely on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static final ShortcutHelper INSTANCE = new ShortcutHelper();
    }
}
