/*
 * Handles the pre-login check started by AccountLoginCallback. A normal answer refreshes the
 * network session and then completes login through AccountLoginManager.loginWithUser, using the
 * stored user and the callback's context and listener. If the account is being cancelled, or the
 * check fails with a message, authorization is revoked and a toast is shown.
 */
package com.miui.newhome.business.model;

import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.business.model.account.LoginBeforeBean;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

class LoginBeforeCallback extends HttpCallback<LoginBeforeBean> {

    final AccountLoginCallback callback;

    final User user;

    LoginBeforeCallback(AccountLoginCallback callback, User user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onSuccess(LoginBeforeBean loginBeforeBean) {
        if (loginBeforeBean == null) {
            // A null body ends the flow with no listener callback, and authorization stays as
            // AccountLoginCallback set it.
            return ;
        }
        if (loginBeforeBean.accountForbiddenForCanceling) {
            AccountLoginManager.updateAuthByUser(false);
            ToastUtil.show(ApplicationUtil.getApplication(), ApplicationUtil.getApplication().getResources().getString(R.string.toast_account_unregistering));
            return;
        }

        final Context context = callback.context;
        final User user = this.user;
        final AccountLoginManager.LoginListener listener = callback.listener;
        NetApi.refreshSession(() -> {
            // The login request is sent only once refreshSession's callback runs.
            AccountLoginManager.loginWithUser(context, user, listener);
        });

    }

    @Override
    public void onFailure(String errorMessage) {
        // An empty message changes nothing, so authorization stays true as AccountLoginCallback
        // set it.
        if (!TextUtils.isEmpty(errorMessage)) {
            AccountLoginManager.updateAuthByUser(false);
            ToastUtil.show(ApplicationUtil.getApplication(), errorMessage);
        }
    }
}
