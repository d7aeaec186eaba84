// Stand-in for the Xiaomi ad-mediation SDK banner ad (not served by any registry): the base that the ad source
// adapters fill in.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public abstract class MMBannerAd extends BaseAd {
    protected AdBannerActionListener mActionListener;

    public MMBannerAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    public void show(AdBannerActionListener listener) {
        mActionListener = listener;
    }

    protected void notifyAdShow() {
        if (mActionListener != null) {
            mActionListener.onAdShow();
        }
    }

    protected void notifyAdClicked() {
        if (mActionListener != null) {
            mActionListener.onAdClicked();
        }
    }

    protected void notifyAdDismissed() {
        if (mActionListener != null) {
            mActionListener.onAdDismissed();
        }
    }

    protected void notifyAdShowFailed(int errorCode, String message) {
        if (mActionListener != null) {
            mActionListener.onAdRenderFail(errorCode, message);
        }
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String message);
    }
}
