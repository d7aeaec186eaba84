/*
 * Wraps an SDK express ad object as a mediation draw express ad: the constructor stores the SDK
 * ad, and the other methods either delegate to it or translate its callbacks. setVideoAdListener
 * and setDownLoadListener each install an anonymous SDK listener that records tracking events
 * through inherited helpers before forwarding to the caller's listener. The mDownloadStart flag,
 * shared across download callbacks, pairs one DOWNLOAD_START with one DOWNLOAD_SUCCESS, and
 * install tracking depends on the inherited mDownloadFinished flag. The no-arg onAdClicked,
 * onAdShow and onAdDismiss relay to the base notify methods, while the SDK-signature interaction
 * callbacks are empty.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xiaomi.ad.mediation.drawad.MMDrawExpressAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

public class ToutiaoDrawExpressAd extends MMDrawExpressAd implements TTDrawFeedAd.DrawVideoListener, TTNativeAd.AdInteractionListener {

    /**
     * SDK ad that every delegating method calls directly; it is set only in the constructor, so
     * the constructor argument must not be null.
     */
    private TTNativeExpressAd mTTDrawExpressAd;
    /**
     * True from the first onDownloadActive until onDownloadFinished; it keeps DOWNLOAD_START from
     * being tracked on every progress update and lets DOWNLOAD_SUCCESS be tracked only after a
     * start was seen.
     */
    private boolean mDownloadStart = false;

    public ToutiaoDrawExpressAd(TTNativeExpressAd ttInteractionAd, Context context, AdInternalConfig config) {
        super(context, config);
        mTTDrawExpressAd = ttInteractionAd;
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        // Returns an empty track record; no fields from the SDK ad are put into it.
        return new DspLoadAction.DspAd();
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        mTTDrawExpressAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setVideoAdListener(final DrawVideoAdListener listener) {
        // Each callback that has a tracking event records it before forwarding, so the record
        // comes before whatever the caller does; pause, resume and progress are forwarded
        // untracked. listener is used without a null check, so it must not be null.
        mTTDrawExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                trackInteraction("VIDEO_LOADED");
                listener.onVideoLoad();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // The extra code is turned into a string to serve as the tracked error message.
                trackErrorAction("VIDEO_FAIL", errorCode, "" + extraCode);
                listener.onVideoError(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                trackInteraction("VIDEO_START");
                listener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused() {
                listener.onVideoAdPaused();
            }

            @Override
            public void onVideoAdContinuePlay() {
                listener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                listener.onProgressUpdate(current, duration);
            }

            @Override
            public void onVideoAdComplete() {
                trackInteraction("VIDEO_FINISH");
                listener.onVideoAdComplete();
            }

            @Override
            public void onClickRetry() {
            }
        });
    }

    @Override
    public void setDownLoadListener(final DrawAdDownLoadListener downLoadListener) {
        mTTDrawExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first callback tracks DOWNLOAD_START. When the total size is zero or
                // negative, progress is reported as 0. Returning here also keeps the division below
                // from dividing by zero.
                if (!mDownloadStart) {
                    mDownloadStart = true;
                    trackInteraction("DOWNLOAD_START");
                }
                if (totalBytes <= 0) {
                    downLoadListener.onDownLoadProgress(ToutiaoDrawExpressAd.this, 0);
                    return;
                }
                // Example: 512 of 2048 bytes gives 512 * 100 = 51200, then 51200 / 2048 = 25.
                // Multiplying before dividing keeps small fractions from truncating to 0, and the
                // result is cast to int only after the long division.
                int progress = (int)(currBytes * 100 / totalBytes);
                downLoadListener.onDownLoadProgress(ToutiaoDrawExpressAd.this, progress);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                downLoadListener.onDownloadFailed(ToutiaoDrawExpressAd.this);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // The inherited state update runs before the caller is told the download finished.
                setDownLoadState();
                // Clearing the flag tracks DOWNLOAD_SUCCESS once per started download and lets the
                // next download track DOWNLOAD_START again.
                if (mDownloadStart) {
                    mDownloadStart = false;
                    trackInteraction("DOWNLOAD_SUCCESS");
                }
                downLoadListener.onDownLoadFinished(ToutiaoDrawExpressAd.this);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // Install tracking depends on the inherited mDownloadFinished flag; the caller's
                // listener is notified whether or not it is set.
                if (mDownloadFinished) {
                    resetDownState();
                    trackInteraction("INSTALL_SUCCESS");
                }
                downLoadListener.onInstalled(ToutiaoDrawExpressAd.this);
            }

            @Override
            public void onIdle() {
                downLoadListener.onIdle(ToutiaoDrawExpressAd.this);
            }
        });
    }

    @Override
    public View getAdView() {
        // The view comes straight from the SDK ad with no wrapper.
        return mTTDrawExpressAd.getExpressAdView();
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

    /**
     * The SDK click, creative click and show callbacks do nothing; the no-arg onAdClicked,
     * onAdShow and onAdDismiss below are what reach the base notify methods.
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {

    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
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
        // Teardown is delegated entirely to the SDK ad.
        mTTDrawExpressAd.destroy();
    }

    @Override
    public void show(AdDrawExpressActionListener listener) {
        // The base show runs first with the listener, then the SDK shows the ad on the activity
        // from mConfig.getInsertActivity().
        super.show(listener);
        mTTDrawExpressAd.showInteractionExpressAd(mConfig.getInsertActivity());
    }

    @Override
    public int getInteractionType() {
        // Maps the SDK interaction type to the mediation interaction type
        switch (mTTDrawExpressAd.getInteractionType()) {
            // Example: an SDK type of 4 returns 1, and any value not listed, such as 1, falls
            // through to 0.
            case 4:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 5:
                return 4;
        }
        return 0;
    }

    @Override
    public void onClick() {

    }

    @Override
    public void onClickRetry() {

    }
}
