/*
 * Marks a CTA-only agreement in Settings and records its day. It then schedules a background
 * privacy-update remote call after a one-second delay and sends the OAID request.
 */
package com.galterex.pro.privacy;

import com.miui.newhome.base.Settings;
import com.miui.newhome.network.Request;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ThreadDispatcher;

public class PrivacyAgreement {
    public void resetPrivacyUpdateSync() {
        Settings.setPrivacyUpdateAgreeSynced(false);
    }

    /**
     * Settings are written before the background call is scheduled, so that call runs after the
     * agreement is stored.
     */
    public void agreeCtaOnly() {
        Settings.setCTAAgreedOnly(true);
        CtaAgreementUtil.recordCtaAgreement();
        ThreadDispatcher.getInstance().runInBackground(() -> {
            RemoteCallHelper.getInstance().callPrivacyUpdate(ApplicationUtil.getApplication(), true);
        }, 1000L);
        Request.putOAIDAfterCtaAgreed();
    }

    public void onDismiss() {

    }
}
