/*
 * Wraps the system Xiaomi account and its passport session: it launches the add-account flow,
 * fetches user info, obtains and caches a service token, and logs out. The token lives in two
 * places, the static serverToken field and a local preference, and fetchServerToken checks them in
 * that order before creating one from a lazily built, shared PassportInfo. logout clears both
 * copies, while clearServerToken clears only memory. Most work runs as ThreadDispatcher background
 * tasks, so callbacks may fire off the caller's thread.
 */
package com.miui.newhome.business.model.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.IOException;

import miui.accounts.ExtraAccountManager;

public class AccountHelper {
    private static final String ENCRYPTED_USER_ID = "encrypted_user_id";
    private static final String SERVER_TOKEN = "server_token";
    /**
     * Shared passport session for the "newhome" service, created lazily by logout or
     * fetchServerToken and reused afterward.
     */
    private static PassportInfo passportInfo;
    /**
     * Counts authentication failures in fetchUserInfo and is reset to 0 only by a successful
     * fetch.
     */
    private static int loginFailCount;
    /**
     * In-memory token cache read first by fetchServerToken; null or empty means fall back to the
     * preference.
     */
    public static String serverToken;
    /**
     * Cached once non-empty by getEncryptedUserId and never cleared in this class.
     */
    public static String encryptedUserId;

    public static void addXiaomiAccount(Context context, boolean receiverCallback, LoginStartListener listener) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // The null-context check runs inside the background task, so onStart fires only for a
            // non-null context and always on the background thread.
            if (context == null) {
                return;
            }
            Context appContext = context.getApplicationContext();
            listener.onStart();

            // The add-account flow starts only when no Xiaomi account exists; otherwise nothing
            // happens after onStart.
            if (getXiaomiAccount() == null) {
                AccountManager.get(appContext).addAccount("com.xiaomi", "newhome", null, null, null, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        // getResult can throw if the flow failed or was cancelled; the exception
                        // is printed and the activity is not started.
                        try {
                            Intent intent = new Intent("com.qxr.feed.action.ACCOUNT_ACTIVITY");
                            intent.putExtra("receiver_callback", receiverCallback);
                            intent.putExtra("bundle", future.getResult());
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Returns null when the application is unavailable or the lookup throws, so callers treat null
     * as not logged in.
     */
    public static Account getXiaomiAccount() {
        Application application = ApplicationUtil.getApplication();
        if (application != null) {
            try {
                return ExtraAccountManager.getXiaomiAccount(application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getAccountName() {
        Account account = getXiaomiAccount();
        if (account != null) {
            return account.name;
        }
        // Empty string, not null, when no account exists.
        return "";
    }

    public static String getServerToken() {
        // Reads only the preference copy, never the in-memory serverToken.
        return PreferenceUtil.getLocalInstance().getString(SERVER_TOKEN);
    }

    public static boolean isLoggedIn() {
        try {
            return getXiaomiAccount() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void fetchUserInfo(Context context, AccountCallback callback) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            callback.onLoginStarted();
            // A missing account only reports a message; the fetch still goes on with a passport.
            if (getXiaomiAccount() == null) {
                callback.onMessage("has not login");
            }
            // Built fresh for the "passportapi" service on each call, unlike the shared
            // passportInfo.
            PassportInfo info = PassportInfo.create(context, "passportapi");
            if (info == null) {
                callback.onMessage("XMPassportInfo is null");
                callback.onFinished();
                return;
            }
            try {
                com.xiaomi.accountsdk.account.data.c userInfo = com.xiaomi.accountsdk.account.b.b(info);
                if (userInfo == null) {
                    callback.onError("XiaomiUserInfo is null");
                    callback.onFinished();
                    return;
                }
                callback.onSuccess(userInfo);
                loginFailCount = 0;
            } catch (InvalidResponseException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            } catch (CipherException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            } catch (AuthenticationFailureException e) {
                e.printStackTrace();
                // Reset the passport info and retry until the failure limit is reached
                info.reset(context);
                // While the count is below 3, the retry is posted as a new background task that
                // fires onLoginStarted and onFinished again. This attempt still ends with
                // onFinished below.
                if (loginFailCount >= 3) {
                    callback.onError(e.getMessage());
                } else fetchUserInfo(context, callback);
                // The count grows even after a retry is posted, so counts 0, 1 and 2 retry and 3
                // reports the error. Since only success resets it, later authentication failures
                // report the error at once.
                loginFailCount++;
            } catch (AccessDeniedException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
            // Skipped only by the two early returns above, which call onFinished themselves.
            callback.onFinished();
        });
    }

    public static void logout(TokenCallback callback) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            // The shared passport is created here only so it can be reset.
            if (passportInfo == null) {
                passportInfo = PassportInfo.create(ApplicationUtil.getApplication(), "newhome");
            }
            if (passportInfo != null) {
                passportInfo.reset(ApplicationUtil.getApplication());
            }
            // Both token copies are dropped, so the next fetchServerToken must create a new token.
            saveServerToken("");
            serverToken = null;
            // Unlike the other methods, a null callback is allowed here.
            if (callback != null) {
                callback.onLogoutDone();
            }
        });
    }


    public static void fetchServerToken(Context context, TokenCallback callback) {
        // Lookup order is memory cache, then preference, then a new service token. No callback
        // fires when the user is not authorized or the new token is empty.
        if (TextUtils.isEmpty(serverToken)) {
            if (AccountLoginManager.isAuthorized()) {
                serverToken = getServerToken();
                if (TextUtils.isEmpty(serverToken)) {
                    // Only this branch is asynchronous; the cached branches call back on the
                    // caller's thread.
                    ThreadDispatcher.getInstance().runInBackground(() -> {
                        if (passportInfo == null)
                            passportInfo = PassportInfo.create(context, "newhome");
                        if (passportInfo != null) {
                            serverToken = passportInfo.getServiceToken();
                            // Saved even when empty, overwriting the preference.
                            saveServerToken(serverToken);
                            LogUtil.d("XiaomiAccount", "create new token");
                            if (!TextUtils.isEmpty(serverToken))
                                callback.onTokenReceived(serverToken);
                        }
                    });
                } else {
                    LogUtil.d("XiaomiAccount", "preference token");
                    callback.onTokenReceived(serverToken);
                }
            }
        } else {
            callback.onTokenReceived(serverToken);
        }
    }

    public static String getEncryptedUserId(Context context) {
        if (TextUtils.isEmpty(encryptedUserId)) {
            Account account = getXiaomiAccount();
            // The user data is read only for an existing account the user authorized; otherwise
            // the cached value, possibly null, is returned.
            if (account != null && AccountLoginManager.isAuthByUser()) {
                encryptedUserId = AccountManager.get(context.getApplicationContext()).getUserData(account, ENCRYPTED_USER_ID);
            }
        }
        return encryptedUserId;
    }

    public static void saveServerToken(String token) {
        PreferenceUtil.getLocalInstance().setString(SERVER_TOKEN, token);
    }

    public static void clearServerToken() {
        // The preference copy survives, so the next authorized fetchServerToken reloads it.
        serverToken = null;
    }

    /**
     * Both hooks default to no-ops, so subclasses override only the one they need.
     */
    public abstract static class TokenCallback {

        public void onLogoutDone() {
        }

        public void onTokenReceived(String token) {

        }
    }

    public interface LoginStartListener {

        void onStart();
    }

    /**
     * fetchUserInfo calls onLoginStarted first and onFinished at the end of each attempt, with
     * onSuccess, onMessage or onError between.
     */
    public abstract static class AccountCallback {
        public abstract void onLoginStarted();

        public abstract void onSuccess(com.xiaomi.accountsdk.account.data.c userInfo);

        public abstract void onMessage(String msg);

        public abstract void onFinished();

        public abstract void onError(String error);
    }
}
