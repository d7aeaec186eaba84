/*
 * Runs the privacy-withdrawal request when shown and waits on the presenter's callbacks. On a
 * Boolean success it resets the IMEI key, clears the video cache and broadcasts a hide-state
 * intent. After a 3-second delay it dismisses and shows a toast, then finishes all activities,
 * clears settings and wipes the app's user data. On failure it shows a network-error toast and
 * dismisses.
 */
package com.miui.newhome.business.ui.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.miui.entertain.videofeed.utils.VideoCacheListUtils;
import com.miui.newhome.NHApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.galterex.pro.privacy.PrivacyCallback;
import com.galterex.pro.privacy.PrivacyPresenter;
import com.galterex.pro.privacy.PrivacyRequester;
import com.qxr.feed.R;

import miuix.appcompat.app.AlertDialog;

/**
 * 执行撤回隐私协议操作，请求并等待结果，成功后清除数据．
 */
public class PrivacyRevertProgressDialog extends BaseProgressDialog implements PrivacyCallback {

    /**
     * Sends the agreement request and reports the outcome back to this dialog through onSuccess or
     * onFailure.
     */
    private final PrivacyRequester presenter;
    private AlertDialog dialog;

    public PrivacyRevertProgressDialog() {
        presenter = new PrivacyPresenter(this);
    }

    @Override
    public int getMessageRes() {
        return R.string.privacy_revert_progress_dialog_message;
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        return dialog -> {
            // The shown dialog is stored so the callbacks can dismiss it later, which means the
            // callbacks rely on this listener having run first.
            this.dialog = (AlertDialog) dialog;
            presenter.reportPrivacyAgreement(Settings.getPrivacyVersion(), Settings.getPrivacyUrl(mContext));
        };
    }

    @Override
    public void onSuccess(Object data) {
        // Any Boolean value, true or false, goes down the clearing path. Other types are only
        // logged.
        if (!(data instanceof Boolean)) {
            LogUtil.w("PrivacyRevertProgressDialog", "onSuccess: require Boolean but is [" + data + "]");
            return;
        }

        // swipe imei
        AccountUtil.swipeImeiKey();
        clearVideoCache();
        sendHideStateBroadcast();

        // Timing from success: dismiss and toast at 3000 ms, activity finishing and settings reset
        // at 4000 ms, and the data wipe at 4200 ms, so the wipe runs last.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            // The dismiss and toast are skipped when the activity is finishing, but the cleanup
            // below is still scheduled.
            if ((mContext instanceof Activity)) {
                if (!((Activity) mContext).isFinishing()) {
                    dialog.dismiss();
                    ToastUtil.show(mContext, R.string.privacy_revert_success);
                }
            }

            // clean up after revert privacy success
            ThreadDispatcher.getInstance().postDelayToMainThread(this::clearAppCache, 1000);
            ThreadDispatcher.getInstance().postDelayToMainThread(this::clearUserSettings, 1000);
            // clear application data, will kill itself after invoked
            ThreadDispatcher.getInstance().postDelayToMainThread(this::clearAppData, 1200);
        }, 3000);
    }

    @Override
    public void onFailure(String reason) {
        ToastUtil.show(mContext, R.string.network_error_tips);

        // The toast is shown even when the activity is finishing. Only the dismiss is skipped.
        if ((mContext instanceof Activity) && ((Activity) mContext).isFinishing()) {
            return;
        }
        this.dialog.dismiss();
    }

    private void clearAppCache() {
        final NHApplication application = NHApplication.getInstance();
        application.finishAllActivities();
    }

    private void clearUserSettings() {
        Settings.setCTAAgreedOnly(false);
        PushManager.unregisterPush();
        // The account change runs off the main thread and only when an account is authorized.
        // Passing a null user signals that the account is gone.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (AccountLoginManager.isAuthorized()) {
                User fakeUser = null;
                AccountLoginManager.onAccountChanged(fakeUser);
            }
        });
    }

    private void clearAppData() {
        final ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // On success the system's clearApplicationUserData wipes the package's data and kills its
        // process, so code after this call may not run.
        boolean result = manager.clearApplicationUserData();
        LogUtil.i("PrivacyRevertProgressDialog", "clearAppData: result = " + result);
    }

    private void clearVideoCache(){
        VideoCacheListUtils.saveVideoCacheList(null);
    }

    private void sendHideStateBroadcast() {
        mContext.sendBroadcast(new Intent("com.qxr.feed.action.CHANGE_STATE_HIDE"));
    }

}
