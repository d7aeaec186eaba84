/*
 * Drives login: loginIn either starts the add-account flow or shows LoginDialog, whose button
 * clicks arrive through LoginDialogListener. A confirmed login passes through loginWithAccount,
 * AccountLoginCallback, LoginBeforeCallback, loginWithUser and requestLogin. requestLogin submits
 * the encrypted user id and, on success, saves the account and notifies the listener and other
 * processes. State is shared statically: the pending loginListener and dialogRef, plus the
 * preferences auth_by_user and encode_account, which isAuthorized and getSavedAccount read back.
 * dismissLoginDialog clears both static fields.
 */
package com.miui.newhome.business.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.miui.home.feed.model.FeedModelManager;
import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.ui.dialog.LoginDialog;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.CoderUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;

import java.lang.ref.WeakReference;

import miuix.appcompat.app.k;

public class AccountLoginManager {

    private static WeakReference<k> dialogRef;
    /**
     * Listener of the login in progress: set by loginIn, used as a fallback by LoginDialogListener
     * and LoginResultReceiver, and nulled by dismissLoginDialog.
     */
    public static LoginListener loginListener;

    /**
     * 登录过程中用到的回调
     */
    public interface LoginListener {
        void onSuccess(User user);
        void onFailure();
        /**
         * 登录对话框隐藏的时候触发
         */
        default void onDismiss(){}
        /**
         * 登录对话框点击确定按钮
         */
        default void onPositive(){}
        /**
         * 登录对话框点击取消按钮
         */
        default void onNegative(){}
    }

    static void updateAuthByUser (boolean isLogin) {
        saveAuthByUser(isLogin);
    }


    /**
     * 登录主流程
     * <p>
     * 没有账号名时直接进入账号登录，否则弹出登录对话框
     */
    public static void loginIn(final Context context, final LoginListener listener) {
        // The dialog branch passes no listener, so the dialog can reach it only through this
        // static field, which LoginDialogListener falls back to.
        loginListener = listener;
        try {
            if (TextUtils.isEmpty(AccountHelper.getAccountName())) {
                startAccountLogin(context, listener);
            } else {
                DialogUtil.showDialog(context, LoginDialog.class);
            }
        } catch (Exception e) {
            // Any exception from either branch is logged and swallowed, so the listener gets no
            // callback for this attempt.
            LogUtil.e("AccountLoginManager", "loginIn error", e);
        }
    }

    private static void startAccountLogin(final Context context, AccountLoginManager.LoginListener listener) {
        // The add-account result is awaited by broadcast only in a non-main process that has a
        // listener; in the main process, or without a listener, no receiver is registered.
        boolean isSubProcess = listener != null && !AppUtil.isMainProcess();
        if (isSubProcess) {
            IntentFilter filter = new IntentFilter("miui.newhome.action.ADD_ACCOUNT");
            // The receiver is registered as not exported, so other apps cannot send it the result.
            // It unregisters itself on its first broadcast, so each login registers a fresh one.
            ContextCompat.registerReceiver(context, new LoginResultReceiver(), filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        AccountHelper.addXiaomiAccount(context, isSubProcess, new AccountHelper.LoginStartListener() {
            @Override
            public void onStart() {

            }
        });
    }


    public static boolean isAuthorized() {
        // True only when an account is signed in and the user has also accepted login as recorded
        // by saveAuthByUser; either one alone gives false.
        return AccountHelper.isLoggedIn() && isAuthByUser();
    }

    public static boolean isAuthByUser() {
        return PreferenceUtil.getLocalInstance().getBoolean("auth_by_user", false);
    }

    public static boolean isAccountLoggedIn() {
        return AccountHelper.isLoggedIn();
    }

    static void loginWithUser(Context context, User user, LoginListener listener) {
        requestLogin(context, user, listener);
    }



    public static void loginWithAccount(Context context, LoginListener listener) {
        // Switched to the application context because AccountLoginCallback keeps the context in a
        // field and uses it for later toasts.
        context = context.getApplicationContext();
        AccountHelper.fetchUserInfo(context, new AccountLoginCallback(context, listener));
    }

    public static void saveAccount(User user) {
        // A null user is still written, as the encoding of an empty string, so it overwrites any
        // earlier saved account instead of leaving it.
        String userStr ="";
        if (user != null) {
            userStr = new Gson().toJson(user);
        }
        // getSavedAccount must decode with this same key string, or every read returns null.
        PreferenceUtil.getLocalInstance().setString("encode_account",
                CoderUtil.base64AesEncode(userStr, "AES_KEY_16_BYTES"));
    }

    public static String getCurrentUserId() {
        // Returns an empty string when not authorized or when no account can be decoded;
        // getSavedAccount runs twice here, decoding the preference each time.
        if (isAuthorized() && getSavedAccount() != null) {
            return getSavedAccount().getUserId();
        }
        return "";
    }

    public static void sendLoginSuccessBroadcast(Context context) {
        Intent intent = new Intent("com.qxr.feed.action.LOGIN_SUCCESS");
        context.sendBroadcast(intent);
    }

    /**
     * 执行登录
     * 流程：
     * 1. 向服务器发起登录请求
     * 成功：更新用户信息，并触发登录回调
     * 失败：清除用户信息，并触发失败回调
     */
    private static void requestLogin(final Context context, final User user, final LoginListener listener) {

        Request request = Request.get();
        // The server receives the user id only in encrypted form, under the key ruok.
        request.put("ruok", AccountUtil.encryptRsaUserId(user.getUserId()));
        SettingsRepository.submitSettings(request, new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // Saving the account and auth flag comes first, so that by the time push is
                // initialised and the listener runs, getSavedAccount and isAuthorized already
                // reflect the new user.
                onAccountChanged(user);
                PushManager.initPushIfMainProcess();
                AccountUtil.setUserd(data);
                // A login completed in another process is reported back through RemoteCallHelper.
                if (!AppUtil.isMainProcess()) {
                    RemoteCallHelper.getInstance().loginSuccess();
                }

                sendLoginSuccessBroadcast(context);
                if (listener != null) {
                    listener.onSuccess(user);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed submit clears the saved account and authorization, exactly as a
                // sign-out through onAccountChanged would.
                onAccountChanged(null);
                if (listener != null) {
                    listener.onFailure();
                }
                LogUtil.d("AccountLoginManager", message);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public static void dismissLoginDialog() {
        // The dialog is held weakly, so it may already be gone; a dismiss that throws is ignored
        // and the cleanup below still runs.
        k dialog = dialogRef != null ? dialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        if(dialogRef != null){
            dialogRef.clear();
            dialogRef = null;
        }
        // After this, a LoginResultReceiver broadcast calls loginWithAccount with a null listener.
        loginListener = null;
    }

    /**
     * 用户账号变更
     */
    public static void onAccountChanged(User user) {
        // The auth flag follows the argument: a non-null user marks the login authorized, and null
        // clears it.
        saveAuthByUser(user != null);
        saveAccount(user);
        PushManager.unsetUserAccount();
        if (user != null) {
            // The circle-guided flag is reset each time a user is saved.
            FeedModelManager.setCircleAlreadyGuided(false);
            AccountUtil.initRsaUserId();
        } else {
            //未登录，切换成设备id
            AccountUtil.setRsaUserIdNull();
            AccountUtil.initId(ApplicationUtil.getApplication());
        }
    }

    public static User getSavedAccount() {
        String userStr = PreferenceUtil.getLocalInstance().getString("encode_account");
        // A missing preference returns null, and decode or JSON errors are swallowed and also
        // return null, so callers cannot tell corrupt data from no account.
        if (!TextUtils.isEmpty(userStr)) {
            try {
                userStr = CoderUtil.base64AesDecode(userStr,
                        "AES_KEY_16_BYTES");
                return new Gson().fromJson(userStr, User.class);
            } catch (Exception e) {
            }
        }
        return null;
    }


    private static void saveAuthByUser(boolean isAuthorized) {
        PreferenceUtil.getLocalInstance().setBoolean("auth_by_user", isAuthorized);
    }



    public static void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS");
        context.sendBroadcast(intent);
    }

    private static class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters before acting, so it handles exactly one result.
            context.unregisterReceiver(this);
            // A true activity_result_ok continues with the account login using the static
            // listener; a null intent or a false or missing flag closes the dialog instead.
            if (intent != null && intent.getBooleanExtra("activity_result_ok", false)) {
                AccountLoginManager.loginWithAccount(context, loginListener);
            } else {
                AccountLoginManager.dismissLoginDialog();
            }
        }
    }

    public static class LoginDialogListener implements DialogUtil.IClickListener {


        private LoginListener listener;

        private WeakReference<Context> contextRef;

        public LoginDialogListener(Context context, LoginListener listener) {
            this.listener = listener;
            // Falls back to the pending static listener when the dialog was created without one.
            if(this.listener == null){
                this.listener = loginListener;
            }
            // Held weakly so this listener does not keep the context alive for as long as the
            // dialog holds the listener.
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onDismiss() {
            if(listener != null){
                listener.onDismiss();
            }
            // The caller's onDismiss runs first, then the shared dialog and listener state is
            // always cleared.
            dismissLoginDialog();
        }

        @Override
        public void onNegative() {
            if(listener != null){
                listener.onNegative();
            }
            // Declining records the user as not authorized, so isAuthorized returns false even
            // while an account is signed in.
            updateAuthByUser(false);
        }

        @Override
        public void onPositive() {
            if(listener != null){
                listener.onPositive();
            }
            // If the context has been collected, the login is skipped silently, after the
            // listener's onPositive has already run.
            if(contextRef == null || contextRef.get() == null){
                return;
            }
            AccountLoginManager.loginWithAccount(contextRef.get(), listener);
        }
    }
}
