/*
 * Adapts a ByteDance draw-feed video ad to the mediation draw ad type. The wrapped ad is set by
 * setTTDrawFeedAd after construction, and most getters read it without a null check, so it must be
 * set before they are used. The object itself is the SDK's draw-video and interaction listener,
 * turning SDK clicks and show events into the base class's notify calls. setDownLoadListener and
 * setVideoAdListener wrap caller listeners to add tracking of download, install and video
 * milestones. generateTrackAd copies the ad's text, image URLs and mapped action into a tracking
 * record.
 */
package com.xiaomi.ad.mediation.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoDrawAd extends MMDrawAd implements TTDrawFeedAd.DrawVideoListener, TTNativeAd.AdInteractionListener {

    private TTDrawFeedAd mTTDrawFeedAd;

    /**
     * Set on the first progress event and cleared when the download finishes, so DOWNLOAD_START
     * and DOWNLOAD_SUCCESS are each tracked once per download.
     */
    private boolean mDownloadStart = false;


    public ToutiaoDrawAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    @Override
    public void destroy() {
        // Base cleanup runs before the wrapped ad is released; a null wrapped ad is skipped.
        super.destroy();
        if (mTTDrawFeedAd != null) {
            mTTDrawFeedAd.destroy();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        // These getters delegate straight to the wrapped ad and throw a NullPointerException if it
        // has not been set.
        return mTTDrawFeedAd.getAdLogo();
    }

    @Override
    public View getAdView(DrawAdListener adListener) {
        // Keeps the caller's listener in the inherited field and makes this object the SDK's
        // draw-video listener, whose onClick and onClickRetry are handled below.
        mDrawAdListener = adListener;
        mTTDrawFeedAd.setDrawVideoListener(this);
        return mTTDrawFeedAd.getAdView();
    }

    @Override
    public String getBrand() {
        return mTTDrawFeedAd.getSource();
    }

    @Override
    public String getButtonText() {
        return mTTDrawFeedAd.getButtonText();
    }

    @Override
    public String getDescription() {
        return mTTDrawFeedAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        // Unlike getVideoCoverImage, there is no null check here, so an ad whose getIcon returns
        // null makes this throw.
        return mTTDrawFeedAd.getIcon().getImageUrl();
    }

    // Maps the Toutiao interaction type to the mediation one:
    // 1 install, 2 h5, 3 deeplink, 4 make call, 0 unknown
    @Override
    public int getInteractionType() {
        int type;
        // For example, SDK value 4 becomes 1 (install) and 5 becomes 4 (make call); 2 and 3 keep
        // their value, and any other value gives 0.
        switch (mTTDrawFeedAd.getInteractionType()) {
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 1;
                break;
            case 5:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public String getTitle() {
        return mTTDrawFeedAd.getTitle();
    }

    @Override
    public String getVideoCoverImage() {
        // Returns an empty string instead of null when there is no wrapped ad or no cover image.
        if (mTTDrawFeedAd == null || mTTDrawFeedAd.getVideoCoverImage() == null)
            return "";
        else
            return mTTDrawFeedAd.getVideoCoverImage().getImageUrl();
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Clicks on the registered click views and on the creative views go to separate notify
        // calls.
        notifyAdRegisterViewClicked();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        notifyAdRegisterCreativeViewClicked();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        notifyAdShow();
    }

    @Override
    public void onClick() {
        notifyAdSelfViewClick();
    }

    @Override
    public void onClickRetry() {
        notifyAdClickRetry();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, DrawAdActionListener adActionListener, List<View> clickViews, List<View> creativeViews) {
        // The action listener is stored before registering, and this object is passed as the SDK
        // interaction listener, so onAdClicked, onAdCreativeClick and onAdShow above receive the
        // events.
        mDrawAdActionListener = adActionListener;
        mTTDrawFeedAd.registerViewForInteraction(container, clickViews, creativeViews, this);

    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        mTTDrawFeedAd.setActivityForDownloadApp(activity);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        mTTDrawFeedAd.setCanInterruptVideoPlay(canInterrupt);
    }

    @Override
    public void setDownLoadListener(final DrawAdDownLoadListener adDownLoadListener) {
        // Download events are wired only for install ads (mediation type 1, SDK type 4); other
        // types return without setting any SDK listener.
        if (getInteractionType() != 1) {
            return;
        }
        mTTDrawFeedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                adDownLoadListener.onIdle(ToutiaoDrawAd.this);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // DOWNLOAD_START is tracked once, because mDownloadStart blocks repeats. With an
                // unknown total size, progress is reported as 0.
                if (!mDownloadStart) {
                    mDownloadStart = true;
                    trackInteraction("DOWNLOAD_START");
                }
                if (totalBytes <= 0) {
                    adDownLoadListener.onDownLoadProgress(ToutiaoDrawAd.this, 0);
                } else {
                    // The percentage is computed as a long before the cast: 30 of 120 bytes gives
                    // 3000 / 120 = 25.
                    adDownLoadListener.onDownLoadProgress(ToutiaoDrawAd.this, (int) (currBytes * 100 / totalBytes));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                adDownLoadListener.onDownloadFailed(ToutiaoDrawAd.this);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Once destroyed, a finished download is neither tracked nor reported to the
                // caller.
                if (isDestroyed()) {
                    return;
                }
                setDownLoadState();
                if (mDownloadStart) {
                    mDownloadStart = false;
                    trackInteraction("DOWNLOAD_SUCCESS");
                }
                adDownLoadListener.onDownLoadFinished(ToutiaoDrawAd.this);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // INSTALL_SUCCESS is tracked only while the inherited mDownloadFinished flag is
                // set, and resetDownState runs before tracking; the caller is notified of the
                // install either way.
                if (mDownloadFinished) {
                    resetDownState();
                    trackInteraction("INSTALL_SUCCESS");
                }
                adDownLoadListener.onInstalled(ToutiaoDrawAd.this);
            }

        });
    }

    @Override
    public void setPauseIcon(Bitmap bitmap, int height) {
        mTTDrawFeedAd.setPauseIcon(bitmap, height);
    }

    @Override
    public void setVideoAdListener(final DrawVideoAdListener adListener) {
        // Each SDK video event is passed on to the caller; load, start, finish and error first
        // record a tracking action, while pause, resume and progress are forwarded untracked.
        mTTDrawFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                trackInteraction("VIDEO_LOADED");
                adListener.onVideoLoad();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // The extra code goes into the tracking call as text, while the caller receives
                // both ints.
                trackErrorAction("VIDEO_FAIL", errorCode, "" + extraCode);
                adListener.onVideoError(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                trackInteraction("VIDEO_START");
                adListener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                adListener.onVideoAdPaused();
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                adListener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                adListener.onProgressUpdate(current, duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                trackInteraction("VIDEO_FINISH");
                adListener.onVideoAdComplete();
            }
        });
    }

    /**
     * Must be called before any method that reads the wrapped ad, because the constructor leaves
     * it null.
     */
    public void setTTDrawFeedAd(TTDrawFeedAd TTDrawFeedAd) {
        mTTDrawFeedAd = TTDrawFeedAd;
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        DspLoadAction.DspAd ad = new DspLoadAction.DspAd();
        ad.title = mTTDrawFeedAd.getTitle();
        ad.body = mTTDrawFeedAd.getDescription();
        // The cover URL falls back to an empty string, but the icon and the image list are read
        // without null checks.
        ad.coverImgUrl = mTTDrawFeedAd.getVideoCoverImage() != null ? mTTDrawFeedAd.getVideoCoverImage().getImageUrl() : "";
        ad.iconUrl = mTTDrawFeedAd.getIcon().getImageUrl();
        ad.imageUrls = new ArrayList<>();
        for (TTImage ttImage : mTTDrawFeedAd.getImageList()) {
            ad.imageUrls.add(ttImage.getImageUrl());
        }
        // Uses the mapped mediation type from getInteractionType, so SDK type 5 ends up as
        // makecall and SDK type 4 as install.
        switch (getInteractionType()) {
            case 4:
                ad.action = "makecall";
                break;
            case 2:
                ad.action = "h5";
                break;
            case 1:
                ad.action = "install";
                break;
            case 3:
                ad.action = "deeplink";
                break;
            default:
                ad.action = "unknown";
                break;
        }
        return ad;
    }

    @Override
    public String getDspName() {
        return "bytedance";
    }

}
