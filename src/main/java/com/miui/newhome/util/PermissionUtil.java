/*
 * Checks whether the app may write to the clipboard. Shows the dialogs that explain the clipboard
 * and storage permissions. Opens the system settings page of this app, where the user can change
 * them.
 */
package com.miui.newhome.util;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.miui.newhome.business.ui.dialog.ClipboardPermissionDialog;
import com.miui.newhome.business.ui.dialog.ExternalStoragePermissionDialog;

public class PermissionUtil {
    private static final String OPSTR_WRITE_CLIPBOARD = "android:write_clipboard";

    /**
     * The clipboard write is an app op that the user can deny in the app's permission page.
     */
    public static boolean isWriteClipboardAllowed(Context context) {
        if (context == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Without the service no check can be made, so writing is assumed to be allowed rather
        // than blocked.
        if (appOps == null) {
            return true;
        }
        try {
            int mode = appOps.unsafeCheckOpNoThrow(OPSTR_WRITE_CLIPBOARD, Process.myUid(), context.getPackageName());
            // MODE_DEFAULT counts as allowed as well. Any other mode, such as MODE_IGNORED or
            // MODE_ERRORED, gives false.
            return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public static void showWriteClipboardPermDialog(Context context) {
        DialogUtil.showDialog(context, ClipboardPermissionDialog.class);
    }

    public static void showStoragePermDialog(Context context) {
        DialogUtil.showDialog(context, ExternalStoragePermissionDialog.class);
    }

    /**
     * Opens the system page of this app's permissions.
     */
    public static void startPermissionDetailActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a Context that is not an Activity start the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the settings action, the failure is only logged and nothing
            // opens.
            LogUtil.e("PermissionUtil", "no permission page: " + e);
        }
    }
}
