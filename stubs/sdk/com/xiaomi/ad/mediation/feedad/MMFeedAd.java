// Stand-in for the Xiaomi ad-mediation SDK feed ad (not served by any registry): the base that the ad source
// adapters fill in; it hands the ad's events to the listeners that the app registers.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

import java.util.ArrayList;
import java.util.List;

public abstract class MMFeedAd extends BaseAd {
    protected FeedAdInteractionListener mInteractionListener;
    protected FeedAdVideoListener mVideoListener;
    protected FeedAdAppDownLoadListener mDownLoadListener;

    public MMFeedAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract MMAdImage getIcon();

    public abstract List<MMAdImage> getImageList();

    public abstract String getVideoCoverImage();

    public abstract long getVideoDuration();

    public abstract int getPatternType();

    public abstract int getInteractionType();

    public abstract Bitmap getAdLogo();

    public abstract String getBrand();

    public abstract String getCTAText();

    public abstract String getVideoUrl();

    public abstract String getPackageName();

    public abstract View getVideoView(Context context);

    public boolean isLiveAd() {
        return false;
    }

    public String getLiveRoom() {
        return null;
    }

    public String getCoupon() {
        return null;
    }

    public String getProduct() {
        return null;
    }

    public void registerView(Context context, ViewGroup container, View closeButton, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams closeButtonParams,
                             FeedAdInteractionListener interactionListener, FeedAdVideoListener videoListener) {
        mInteractionListener = interactionListener;
        mVideoListener = videoListener;
    }

    public void setDownLoadListener(FeedAdAppDownLoadListener downLoadListener) {
        mDownLoadListener = downLoadListener;
    }

    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
        mInteractionListener = null;
        mVideoListener = null;
        mDownLoadListener = null;
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        DspLoadAction.DspAd ad = new DspLoadAction.DspAd();
        ad.title = getTitle();
        ad.body = getDescription();
        ad.iconUrl = getIcon() != null ? getIcon().getUrl() : null;
        ad.coverImgUrl = getVideoCoverImage();
        ad.imageUrls = new ArrayList<>();
        if (getImageList() != null) {
            for (MMAdImage image : getImageList()) {
                ad.imageUrls.add(image.getUrl());
            }
        }
        return ad;
    }

    public void reportVideoStart() {
        trackInteraction("VIDEO_START");
    }

    public void reportVideoAutoStart() {
        trackInteraction("VIDEO_AUTO_START");
    }

    public void reportVideoPause(long position) {
        trackInteraction("VIDEO_PAUSE");
    }

    public void reportVideoContinue(long position) {
        trackInteraction("VIDEO_CONTINUE");
    }

    public void reportVideoBreak(long position) {
        trackInteraction("VIDEO_BREAK");
    }

    public void reportVideoFinish() {
        trackInteraction("VIDEO_FINISH");
    }

    public void reportVideoError(long position, int errorCode, int extraCode) {
        trackErrorAction("VIDEO_FAIL", errorCode, String.valueOf(extraCode));
    }

    public void reportVideoStartError(int errorCode, int extraCode) {
        trackErrorAction("VIDEO_START_FAIL", errorCode, String.valueOf(extraCode));
    }

    protected void notifyAdShown() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdShown(this);
        }
    }

    protected void notifyAdClicked() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked(this);
        }
    }

    protected void notifyDownloadProgress(int progress) {
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownLoadProgress(this, progress);
        }
    }

    protected void notifyDownloadPause() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownloadPause(this);
        }
    }

    protected void notifyDownloadFailed() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownloadFailed(this);
        }
    }

    protected void notifyDownloadFinished() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onDownLoadFinished(this);
        }
    }

    protected void notifyInstalled() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onInstalled(this);
        }
    }

    protected void notifyAppIdle() {
        if (mDownLoadListener != null) {
            mDownLoadListener.onIdle(this);
        }
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onProgressUpdate(long current, long duration);

        void onVideoCompleted();

        void onVideoError(MMAdError error);
    }

    public interface FeedAdAppDownLoadListener {
        void onIdle(MMFeedAd ad);

        void onDownLoadProgress(MMFeedAd ad, int progress);

        void onDownloadPause(MMFeedAd ad);

        void onDownloadFailed(MMFeedAd ad);

        void onDownLoadFinished(MMFeedAd ad);

        void onInstalled(MMFeedAd ad);
    }
}
