/*
 * Login prompt whose content view shows the account name, an HTML declaration with clickable links
 * and a consent checkbox. When the shown dialog is a k, the show listener does two things. It
 * registers a receiver that dismisses the delegate on ACTION_CLOSE_SYSTEM_DIALOGS, and it replaces
 * the positive button's click handler with LoginCheckClickListener, so login proceeds only after
 * the box is checked. The dismiss listener unregisters the receiver. Both button actions go to a
 * lazily created AccountLoginManager.LoginDialogListener.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.util.LogUtil;
import com.qxr.feed.R;

import java.util.Objects;

import miuix.appcompat.app.k;

public class LoginDialog extends BaseDialog {
    /**
     * Assigned in createContentView; while it is null, LoginCheckClickListener treats consent as
     * not given.
     */
    CheckBox checkBox;
    /**
     * Created on first use by ensureLoginHelper and then shared by both button actions and
     * LoginCheckClickListener.
     */
    AccountLoginManager.LoginDialogListener loginHelper = null;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("LoginDialog", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            // Only a delegate of type k is dismissed; before the factory sets the delegate, the
            // broadcast has no effect.
            if (mDelegate instanceof k) {
                k dialog = (k)mDelegate;
                dialog.dismiss();
            }
        }
    };

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getMessageRes() {
        return  0;
    }

    @Override
    public View createContentView() {
        View loginView = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_content, null);

        TextView mAccountInfo = loginView.findViewById(R.id.account_info);
        // The message resource serves as a format string, with the account name as its only
        // argument.
        mAccountInfo.setText(String.format(mContext.getString(R.string.setting_dialog_login_message), AccountHelper.getAccountName()));

        TextView mLoginDeclaretext = loginView.findViewById(R.id.login_text);
        mLoginDeclaretext.setText(Html.fromHtml(mContext.getString(R.string.login_dialog_declare), Html.FROM_HTML_MODE_LEGACY));
        // Make the links in the declaration clickable
        mLoginDeclaretext.setMovementMethod(new LinkMovementMethod());
        // A transparent highlight keeps a pressed link from leaving a colored background on the
        // text.
        mLoginDeclaretext.setHighlightColor(Color.TRANSPARENT);

        checkBox = loginView.findViewById(R.id.login_cb);

        return loginView;
    }

    @Override
    public DialogInterface.OnClickListener getNegativeListener() {
        return (dialog, which) -> {
            ensureLoginHelper();
            loginHelper.onNegative();
        };
    }

    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        // Must stay paired with the registration in the show listener, because unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        return dialog -> mContext.unregisterReceiver(closeReceiver);
    }

    /**
     * Package-visible so that LoginCheckClickListener can create the helper before calling
     * onPositive.
     */
    final void ensureLoginHelper() {
        if (loginHelper == null) {
            loginHelper = new AccountLoginManager.LoginDialogListener(mContext, null);
        }
        Objects.requireNonNull(loginHelper);
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        // On the k path the show listener replaces the positive button's click handler, so the
        // click goes through LoginCheckClickListener instead of this listener.
        return (dialog, which) -> {
            ensureLoginHelper();
            loginHelper.onPositive();
        };
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        return dialog -> {
            // Registered on every show, and undone by the dismiss listener.
            mContext.registerReceiver(closeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            if (dialog instanceof k) {
                ((k) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((new LoginCheckClickListener(this, dialog)));
            }
        };
    }

}
