/*
 * Supplies the clipboard icon, title and description resources that the shared permission dialog
 * base renders when asking for clipboard write access.
 */
package com.miui.newhome.business.ui.dialog;

import com.qxr.feed.R;

public class ClipboardPermissionDialog extends PermissionDialog {

    @Override
    public int getIconRes() {
        return R.drawable.ic_permission_clipperboard;
    }

    @Override
    public int getTitleTextRes() {
        return R.string.permission_dialog_write_clipboard_title;
    }

    @Override
    public int getMessageRes() {
        return R.string.permission_dialog_write_clipboard_desc;
    }

}
