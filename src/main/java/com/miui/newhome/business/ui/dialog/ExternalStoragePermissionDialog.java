/*
 * Supplies the external-storage icon, title and storage-permission description resources that the
 * shared permission dialog base renders for this request.
 */
package com.miui.newhome.business.ui.dialog;

import com.qxr.feed.R;

public class ExternalStoragePermissionDialog extends PermissionDialog {

    @Override
    public int getIconRes() {
        return R.drawable.ic_permission_external_storage;
    }

    @Override
    public int getTitleTextRes() {
        return R.string.permission_dialog_external_storage_title;
    }

    @Override
    public int getMessageRes() {
        return R.string.request_storage_permission_desc;
    }

}
