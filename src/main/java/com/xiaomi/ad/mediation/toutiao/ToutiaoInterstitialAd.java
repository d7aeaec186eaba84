/*
 * Wraps an SDK express ad as a mediation interstitial ad: setInsertAd stores it, show runs the
 * base show and then displays it on the configured activity, and onDestroy releases it. The no-arg
 * onAdClicked, onAdShow and onAdDismiss relay to the base notify methods.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class ToutiaoInterstitialAd extends MMInterstitialAd {

    private TTNativeExpressAd mTTInteractionAd;

    public ToutiaoInterstitialAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    @Override
    public void setInsertAd(Object object) {
        // Objects of any other type are ignored and the earlier value stays in place; show and
        // onDestroy need the field set.
        if(object instanceof TTNativeExpressAd) {
            mTTInteractionAd = (TTNativeExpressAd) object;
        }
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

    public void onAdClicked() {
        notifyAdClicked();
    }

    public void onAdShow() {
        notifyAdShow();
    }

    public void onAdDismiss() {
        notifyAdDismissed();
    }

    @Override
    public void onDestroy() {
        mTTInteractionAd.destroy();
    }

    @Override
    public void show(AdInsertActionListener adInsertActionListener) {
        super.show(adInsertActionListener);
        mTTInteractionAd.showInteractionExpressAd(mConfig.getInsertActivity());
    }
}
