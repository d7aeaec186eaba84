/*
 * Handles the result of fetching the signed-in account's info for
 * AccountLoginManager.loginWithAccount. On success it builds a User, marks the login as
 * user-authorized and passes control to a pre-login server check through LoginBeforeCallback,
 * which reuses this object's context and listener. Errors show a toast on the main thread, and
 * onFinished closes the login dialog.
 */
package com.miui.newhome.business.model;

import android.content.Context;

import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;
import com.xiaomi.accountsdk.account.data.c;

class AccountLoginCallback extends AccountHelper.AccountCallback {

    final Context context;

    final AccountLoginManager.LoginListener listener;

    AccountLoginCallback(Context context, AccountLoginManager.LoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(c userInfo) {
        // 已经登录小米账号
        // 更新用户信息
        User user = new User();
        user.setUserId(userInfo.b());
        user.setUserName(userInfo.c());
        user.setUserAvatar(userInfo.a());

        // Authorization is set before the pre-login check; LoginBeforeCallback sets it back to
        // false if the account is being cancelled or the check fails with a message.
        AccountLoginManager.updateAuthByUser(true);
        AccountUtil.initRsaUserId();
        AccountUtil.requestLoginBefore(new LoginBeforeCallback(this, user));
    }

    @Override
    public void onError(String errorMessage) {
        ThreadDispatcher.getInstance().postToMainThread(() -> ToastUtil.show(context, context.getString(R.string.setting_login_fail)));
    }

    @Override
    public void onFinished() {
        // This clears the static loginListener, but the ongoing login still reaches its listener
        // through this callback's field.
        AccountLoginManager.dismissLoginDialog();
    }

    @Override
    public void onMessage(String errorMessage) {
        ThreadDispatcher.getInstance().postToMainThread(() -> ToastUtil.show(context, context.getString(R.string.setting_login_fail)));
    }

    @Override
    public void onLoginStarted() {
    }

}
