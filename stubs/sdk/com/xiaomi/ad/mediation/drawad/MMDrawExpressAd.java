// Stand-in for the Xiaomi ad-mediation SDK rendered full-screen video ad (not served by any registry): the base
// that the ad source adapters fill in.
package com.xiaomi.ad.mediation.drawad;

import android.content.Context;
import android.view.View;

import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

public abstract class MMDrawExpressAd extends BaseAd {
    protected AdDrawExpressActionListener mActionListener;

    public MMDrawExpressAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    public abstract View getAdView();

    public abstract int getInteractionType();

    public abstract void setCanInterruptVideoPlay(boolean canInterrupt);

    public abstract void setVideoAdListener(DrawVideoAdListener listener);

    public abstract void setDownLoadListener(DrawAdDownLoadListener listener);

    public abstract void onDestroy();

    public void show(AdDrawExpressActionListener listener) {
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

    public interface AdDrawExpressActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    public interface DrawAdDownLoadListener {
        void onIdle(MMDrawExpressAd ad);

        void onDownLoadProgress(MMDrawExpressAd ad, int progress);

        void onDownLoadFinished(MMDrawExpressAd ad);

        void onDownloadFailed(MMDrawExpressAd ad);

        void onInstalled(MMDrawExpressAd ad);
    }

    public interface DrawVideoAdListener extends MMDrawAd.DrawVideoAdListener {
    }
}
