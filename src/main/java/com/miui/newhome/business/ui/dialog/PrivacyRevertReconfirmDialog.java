/*
 * Confirmation alert with a fixed title and a message in a custom content view. Either button
 * reports the choice through OneTrackEvents under "privacy_deny", as "agree" or "cancel". Agreeing
 * also opens PrivacyRevertProgressDialog through DialogUtil. The show listener casts the shown
 * dialog to k for DialogUtil.reverseButtonColor, so this class expects DialogFactory's alert path.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.DialogUtil;
import com.qxr.feed.R;

import miuix.appcompat.app.k;

public class PrivacyRevertReconfirmDialog extends BaseDialog {
    private TextView messageView;

    @Override
    public int getTitleRes() {
        return R.string.privacy_revert_reconfirm_dialog_title;
    }

    @Override
    public int getMessageRes() {
        // Zero means no message resource is passed, so the text comes only from the content view.
        return 0;
    }

    @Override
    public View createContentView() {
        View revertReconfirmView = LayoutInflater.from(mContext).inflate(R.layout.dialog_revert_reconfirm_message, null);
        messageView = revertReconfirmView.findViewById(R.id.tv_privacy_message_detail);
        messageView.setText(R.string.privacy_revert_reconfirm_dialog_message);
        return revertReconfirmView;
    }

    @Override
    public DialogInterface.OnClickListener getNegativeListener() {
        return (dialog, which) -> recordPrivacyChoice(false);
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        return (dialog, which) -> {
            recordPrivacyChoice(true);
            // The click is reported first, and then the follow-up dialog opens with the same
            // context.
            DialogUtil.showDialog(mContext, PrivacyRevertProgressDialog.class);
        };
    }

    @Override
    public DialogInterface.OnShowListener getShowListener() {
        return dialog -> DialogUtil.reverseButtonColor(mContext, (k) dialog);
    }

    private void recordPrivacyChoice(boolean choice) {
        OneTrackEvents.reportPopupClick("privacy_deny",
                choice ? "agree" :
                        "cancel");
    }
}
