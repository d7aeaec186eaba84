// Stand-in for the Xiaomi ad-mediation SDK interstitial ad (not served by any registry): the base that the ad
// source adapters fill in.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

public abstract class MMInterstitialAd extends BaseAd {
    protected AdInsertActionListener mActionListener;

    public MMInterstitialAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    /** The ad source's own ad object. */
    public abstract void setInsertAd(Object ad);

    public abstract void onDestroy();

    public void show(AdInsertActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        return new DspLoadAction.DspAd();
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

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
