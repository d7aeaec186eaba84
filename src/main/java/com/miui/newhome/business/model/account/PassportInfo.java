package com.miui.newhome.business.model.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.util.LogUtil;

/**
 * The service token of the signed-in Xiaomi account for one service id (sid), fetched from the
 * system's account manager. Blocking: call it off the main thread.
 */
public class PassportInfo {
    private static final String TAG = "PassportInfo";

    private final Context mContext;
    private final Account mAccount;
    private final String mServiceId;
    private String mServiceToken;

    private PassportInfo(Context context, Account account, String serviceId) {
        mContext = context.getApplicationContext();
        mAccount = account;
        mServiceId = serviceId;
    }

    /**
     * Null when no Xiaomi account is signed in.
     */
    public static PassportInfo create(Context context, String serviceId) {
        Account account = AccountHelper.getXiaomiAccount();
        if (context == null || account == null) {
            return null;
        }
        return new PassportInfo(context, account, serviceId);
    }

    /**
     * The token, fetched on first use; null when the account manager gives none.
     */
    public String getServiceToken() {
        if (TextUtils.isEmpty(mServiceToken)) {
            try {
                mServiceToken = AccountManager.get(mContext).blockingGetAuthToken(mAccount, mServiceId, true);
            } catch (Exception e) {
                LogUtil.e(TAG, "getServiceToken " + mServiceId, e);
            }
        }
        return mServiceToken;
    }

    /**
     * Drops the token, so the next getServiceToken fetches a new one.
     */
    public void reset(Context context) {
        if (!TextUtils.isEmpty(mServiceToken)) {
            AccountManager.get(context).invalidateAuthToken(mAccount.type, mServiceToken);
        }
        mServiceToken = null;
    }
}
