/*
 * Adapts a ByteDance express ad to the mediation banner type. show registers an interaction
 * listener and a dislike callback on the wrapped ad and then calls render. A successful render
 * puts the produced view into the configured banner container, and the SDK's render, click and
 * show events are forwarded to the base class's notify methods. destroy releases the wrapped ad.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galterex.pro.util.MediationLog;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

public class ToutiaoBannerAd extends MMBannerAd {
    public static final String TAG = "ToutiaoBannerAd";
    
    /**
     * May be null; then show runs only the base show, and destroy does nothing.
     */
    private TTNativeExpressAd mTTNativeExpressAd;

    public ToutiaoBannerAd(TTNativeExpressAd ad, Context context, AdInternalConfig config) {
        super(context, config);
        mTTNativeExpressAd = ad;
    }

    @Override
    public void destroy() {
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        // An empty tracking record, with no creative fields filled for banners.
        return new DspLoadAction.DspAd();
    }

    @Override
    public void show(MMBannerAd.AdBannerActionListener adBannerActionListener) {
        super.show(adBannerActionListener);
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                // Kept per show call: the SDK may report a show more than once, but only the first
                // one is passed to notifyAdShow.
                boolean firstView = true;

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    MediationLog.logInfo(TAG, "onRenderSuccess");
                    ViewGroup container = mConfig.getBannerContainer();
                    if (container != null) {
                        // The rendered view fills the container; if no container is configured,
                        // the view is never attached.
                        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    MediationLog.logInfo(TAG, "onRenderFail");
                    // The SDK's error code and message are passed on, in that order.
                    notifyAdShowFailed(i, s);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    MediationLog.logInfo(TAG, "onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onAdShow(View view, int type) {
                    MediationLog.logInfo(TAG, "onAdShow, firstView is " + firstView);
                    if (firstView) {
                        notifyAdShow();
                        firstView = false;
                    }
                }
            });
            mTTNativeExpressAd.setDislikeCallback(mConfig.getBannerActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    ViewGroup container = mConfig.getBannerContainer();
                    if (container != null) {
                        // Picking a dislike option clears the whole container and reports
                        // dismissal; without a container, nothing is reported.
                        container.removeAllViews();
                        notifyAdDismissed();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            // Render is called last, after both listeners are set, so its success or failure
            // reaches the listener above.
            mTTNativeExpressAd.render();

        }
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

}
