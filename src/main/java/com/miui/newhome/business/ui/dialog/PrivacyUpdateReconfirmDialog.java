/*
 * Offers a second chance before declining a privacy update: going back reopens the update dialog
 * with the same callbacks, while exiting records the refusal. Like the update dialog, it cannot be
 * cancelled, so one of its two buttons must close it.
 */
package com.miui.newhome.business.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.DialogUtil;
import com.qxr.feed.R;

/**
 * 用户隐私协议更新二次确认窗口
 */
public class PrivacyUpdateReconfirmDialog extends BaseMaskDialog {

    private void bindButtons(View view) {
        Button prevButton = view.findViewById(R.id.btn_privacy_update_reconfirm_prev);
        TextView exitTextView = view.findViewById(R.id.tv_privacy_update_reconfirm_exit);
        // The current popups are closed first, then a fresh update dialog is shown, which counts
        // as another exposure.
        prevButton.setOnClickListener(v -> {
            FixedPopupWindow.dismissAll(mContext);
            DialogUtil.showDialog(mContext, PrivacyUpdateDialog.class, mCallbacks);
        });
        // Exiting stores the refusal, reports a cancel click and sends result 0, the counterpart
        // of the update dialog's result 1 for agreement.
        exitTextView.setOnClickListener(v -> {
            // exit
            Settings.setPrivacyUpdateAgreed(false);
            reportChoice(false);
            FixedPopupWindow.dismissAll(mContext);
            sendResult(0);
        });
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_update_reconfirm, null);
        bindButtons(view);
        return view;
    }

    @Override
    public int getTitleRes() {
        // Returns 0 because both the title and the message come from the inflated reconfirm
        // layout.
        return 0;
    }

    @Override
    public int getMessageRes() {
        return 0;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    private void reportChoice(boolean result) {
        OneTrackEvents.reportPopupClick(
            "privacy_update",
            result ? "agree" : "cancel");
    }

}
