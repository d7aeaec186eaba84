// Stand-in for the Xiaomi ad-mediation SDK full-screen video ad (not served by any registry): the base that the
// ad source adapters fill in; it hands the ad's events to the app's listeners.
package com.xiaomi.ad.mediation.drawad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;

import java.util.List;

public abstract class MMDrawAd extends BaseAd {
    protected DrawAdListener mDrawAdListener;
    protected DrawAdActionListener mDrawAdActionListener;

    public MMDrawAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getButtonText();

    public abstract String getBrand();

    public abstract Bitmap getAdLogo();

    public abstract int getInteractionType();

    public abstract String getVideoCoverImage();

    public abstract View getAdView(DrawAdListener listener);

    public abstract void registerViewForInteraction(ViewGroup container, DrawAdActionListener listener,
                                                    List<View> clickViews, List<View> creativeViews);

    public abstract void setActivityForDownloadApp(Activity activity);

    public abstract void setCanInterruptVideoPlay(boolean canInterrupt);

    public abstract void setPauseIcon(Bitmap bitmap, int height);

    public abstract void setVideoAdListener(DrawVideoAdListener listener);

    public abstract void setDownLoadListener(DrawAdDownLoadListener listener);

    protected void notifyAdShow() {
        if (mDrawAdListener != null) {
            mDrawAdListener.onAdShow();
        }
    }

    protected void notifyAdSelfViewClick() {
        if (mDrawAdListener != null) {
            mDrawAdListener.onAdClick();
        }
    }

    protected void notifyAdRegisterViewClicked() {
        if (mDrawAdActionListener != null) {
            mDrawAdActionListener.onRegisterViewClick();
        }
    }

    protected void notifyAdRegisterCreativeViewClicked() {
        if (mDrawAdActionListener != null) {
            mDrawAdActionListener.onAdRegisterCreativeViewClick();
        }
    }

    protected void notifyAdClickRetry() {
        if (mDrawAdActionListener != null) {
            mDrawAdActionListener.onClickRetry();
        }
    }

    public interface DrawAdListener {
        void onAdShow();

        void onAdClick();
    }

    public interface DrawAdActionListener {
        void onRegisterViewClick();

        void onAdRegisterCreativeViewClick();

        void onClickRetry();
    }

    public interface DrawAdDownLoadListener {
        void onIdle(MMDrawAd ad);

        void onDownLoadProgress(MMDrawAd ad, int progress);

        void onDownLoadFinished(MMDrawAd ad);

        void onDownloadFailed(MMDrawAd ad);

        void onInstalled(MMDrawAd ad);
    }

    public interface DrawVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }
}
