/*
 * Asks the user to confirm withdrawing privacy consent, locking the positive button for ten
 * seconds before it can be pressed. On show it registers a receiver, reports the exposure and
 * starts the countdown. On dismiss it cancels the countdown and unregisters the receiver.
 * Confirming opens the reconfirm dialog, and declining only reports a cancel click.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.widget.Button;

import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.DialogUtil;
import com.qxr.feed.R;

import miuix.appcompat.app.AlertDialog;

/**
 * 撤回隐私协议窗口
 */
public class PrivacyRevertDialog extends BaseDialog {

    private CountDownTimer countdownTimer;
    /**
     * Closes the dialog when the system asks to close system dialogs, such as on the home key. It
     * only acts when the delegate is a miuix AlertDialog.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDelegate instanceof AlertDialog) {
                ((AlertDialog) mDelegate).dismiss();
            }
        }
    };

    private void reportDeny() {
        OneTrackEvents.reportAppPopupExpose("privacy_deny");
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        // The receiver is registered here and unregistered in the dismiss listener, so each show
        // must be followed by a dismiss to keep the registration balanced.
        return dialog -> {
            mContext.registerReceiver(
                closeReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            reportDeny();

            AlertDialog asyncDialog = (AlertDialog) dialog;
            final Button button = asyncDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setEnabled(false);
            final CharSequence txt = button.getText();
            // Runs 10000 ms with 1000 ms ticks, so the button counts from 10 down to 1 and is
            // re-enabled when the timer finishes.
            countdownTimer = new CountDownButtonTimer(this, 10000, getCountdownIntervalMillis(), button, txt);
            countdownTimer.start();
            DialogUtil.reverseButtonColor(mContext, asyncDialog);
        };
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        // Confirming does not revert anything here. It hands off to a second confirmation dialog.
        return (dialog, which) -> DialogUtil.showDialog(mContext, PrivacyRevertReconfirmDialog.class);
    }

    @Override
    public DialogInterface.OnClickListener getNegativeListener() {
        return (dialog, which) -> reportChoice(false);
    }

    @Override
    public DialogInterface.OnDismissListener getDismissListener() {
        // The timer is cancelled so later ticks cannot write to the button of a dismissed dialog.
        return dialog -> {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            mContext.unregisterReceiver(closeReceiver);
        };
    }

    @Override
    public int getTitleRes() {
        return R.string.privacy_revert_dialog_title;
    }

    @Override
    public int getMessageRes() {
        return R.string.privacy_revert_dialog_message;
    }

    private void reportChoice(boolean result) {
        OneTrackEvents.reportPopupClick(
            "privacy_deny",
            result ? "agree" : "cancel");
    }

    private long getCountdownIntervalMillis() {
        return 1000;
    }

}
