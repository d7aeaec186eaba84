/*
 * Replacement positive-button handler for LoginDialog. It starts the login and closes the dialog
 * only when the dialog's checkbox exists and is checked; otherwise it shows a toast and leaves the
 * dialog open. It reads checkBox and loginHelper directly, so createContentView must already have
 * run.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.miui.entertain.feed.utils.ToastHelper;
import com.qxr.feed.R;

class LoginCheckClickListener implements View.OnClickListener{
    final LoginDialog dialog;
    final DialogInterface dialogInterface;

    LoginCheckClickListener(LoginDialog baseDialog, DialogInterface dialogInterface1) {
        dialog = baseDialog;
        dialogInterface = dialogInterface1;
    }

    @Override
    public void onClick(View v) {
        if (dialog.checkBox != null && dialog.checkBox.isChecked()) {
            dialog.ensureLoginHelper();
            dialog.loginHelper.onPositive();
            dialogInterface.dismiss();
        } else {
            ToastHelper.showToast(dialog.mContext, dialog.mContext.getResources().getString(R.string.login_dialog_toast));
        }
    }
}
