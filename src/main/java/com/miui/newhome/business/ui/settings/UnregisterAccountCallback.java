/*
 * Handles the unregister request result: failure shows the returned message as a toast, while
 * success logs the account out and notifies the activity.
 */
package com.miui.newhome.business.ui.settings;

import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.util.ToastUtil;
import com.galterex.pro.settings.AccountLogoutHelper;

class UnregisterAccountCallback extends HttpCallback<Boolean> {

    final UnregisterAccountActivity activity;

    UnregisterAccountCallback(UnregisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String msg) {
        //注销失败
        ToastUtil.show(activity, msg);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        //注销成功
        new AccountLogoutHelper().logout(activity, true);
        // Runs after the local logout, so the activity sees a signed-out account.
        activity.onUnregisterSuccess();
    }

}
