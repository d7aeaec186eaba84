/*
 * Copies plain text to the system clipboard and reads text back from it; copying first checks the
 * app's clipboard permission and shows a permission dialog when it is refused.
 */
package com.miui.newhome.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipUtil {
    private static final String TAG = "ClipUtil";

    /**
     * Returns false when permission is refused, after the dialog is shown, or when the clipboard
     * call throws.
     */
    public static boolean copy2Clip(Context context, String value) {
        if (!PermissionUtil.isWriteClipboardAllowed(context)) {
            PermissionUtil.showWriteClipboardPermDialog(context);
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("NewHome_Clip", value);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "copy2Clip: ", e);
        }
        return false;
    }

    /**
     * Reads only the first clip item and returns "" when there is no clip or that item has no
     * text.
     */
    public static String getFromClip(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {
            return "";
        }
        CharSequence text = cmb.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }
}
