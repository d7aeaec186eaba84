/*
 * Handles account-change broadcasts on a background thread. Only update type 1 is acted on: it
 * clears the local account, and first unbinds with the stored user key unless the broadcast asks
 * for a data wipe.
 */
package com.miui.newhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.settings.AccountLogoutHelper;

public class AccountReceiver extends BroadcastReceiver {
    private AccountLogoutHelper accountManager;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            this.context = context;
            // A missing extra yields -1, which goes to the log branch like every type other than
            // 1.
            int updateType = intent.getIntExtra("extra_update_type", -1);
            if (updateType == 1) {
                accountManager = new AccountLogoutHelper();
                Bundle bundle = intent.getBundleExtra("extra_bundle");
                // A missing bundle counts as no wipe.
                handleWipeData(bundle != null && bundle.getBoolean("extra_wipe_data", false));
            } else {
                LogUtil.e("AccountReceiver", "Not supported account changed type " + updateType);
            }
        });
    }

    /**
     * Needs accountManager and context to be set by onReceive first. The unbind branch runs only
     * when wipeData is false, so its first argument is always true.
     */
    public void handleWipeData(boolean wipeData) {
        if (!wipeData) {
            accountManager.unbind(!wipeData, PreferenceUtil.getLocalInstance().getString("key_user_rsa_uid"));
        }
        accountManager.clearAccount(context, wipeData);
    }
}
