/*
 * Handles the privacy update check response for PrivacyPresenter. In sync-only mode it reports the
 * returned version back through fetchPrivacyUpdate. Otherwise, when status is true, it flags the
 * update and shows a dialog whose cancellation broadcasts a hide action to the feed package. The
 * version is stored before the presenter's callback is notified.
 */
package com.galterex.pro.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.PrivacyUpdateModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;

class PrivacyUpdateCallback extends PrivacyPresenter.ForwardingCallback<PrivacyUpdateModel> {

    final PrivacyPresenter presenter;
    final Context context;
    PrivacyUpdateCallback(PrivacyPresenter presenter, Context context) {
        // The superclass is an inner class of PrivacyPresenter, so it needs an enclosing instance,
        // passed explicitly here.
        presenter.super();
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onSuccess(PrivacyUpdateModel result) {
        if (result == null) {
            // A null body skips every settings write and the forwarding onSuccess.
            return;
        }

        if (presenter.syncOnly) {
            presenter.fetchPrivacyUpdate(result.getVersion(), Settings.getPrivacyUrl(ApplicationUtil.getApplication()));
        }

        if (result.getStatus() != null && result.getStatus()) { // true 需要弹出隐私协议更新框
            Settings.setPrivacyContent(result.getContent());
            if (!presenter.syncOnly) {
                Settings.setPrivacyUpdated(true);
                DialogUtil.showPrivacyUpdateDialog(context, result1 -> {
                    if (result1.getResultCode() == Activity.RESULT_CANCELED) {
                        Intent intent = new Intent("com.qxr.feed.action.CHANGE_STATE_HIDE");
                        intent.setPackage("com.qxr.feed");
                        context.sendBroadcast(intent);
                    }
                });
            }
        }

        Settings.setPrivacyVersion(result.getVersion());
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String msg) {
        super.onFailure(msg);
        // Sync-only failures mark the agreement as unsynced; dialog mode only forwards the
        // failure.
        if (presenter.syncOnly) {
            Settings.setPrivacyUpdateAgreeSynced(false);
        }
    }
}
