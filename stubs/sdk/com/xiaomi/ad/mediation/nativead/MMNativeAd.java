// Stand-in for the Xiaomi ad-mediation SDK native ad (not served by any registry): the base that the ad source
// adapters fill in; it hands the ad's events to the app's listener.
package com.xiaomi.ad.mediation.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

import java.util.List;

public abstract class MMNativeAd extends BaseAd {
    protected NativeAdInteractionListener mInteractionListener;
    protected NativeAdVideoListener mVideoListener;

    public MMNativeAd(Context context, AdInternalConfig config) {
        super(context, config);
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract MMAdImage getIcon();

    public abstract List<MMAdImage> getImageList();

    public abstract String getVideoCoverImage();

    public abstract int getPatternType();

    public abstract int getInteractionType();

    public abstract Bitmap getAdLogo();

    public abstract String getCTAText();

    public abstract View getVideoView(Context context);

    public void registerView(Context context, ViewGroup container, View videoContainer, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams videoLayoutParams,
                             NativeAdInteractionListener listener, NativeAdVideoListener videoListener) {
        mInteractionListener = listener;
        mVideoListener = videoListener;
    }

    @Override
    public DspLoadAction.DspAd generateTrackAd() {
        DspLoadAction.DspAd ad = new DspLoadAction.DspAd();
        ad.title = getTitle();
        ad.body = getDescription();
        return ad;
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

    public interface NativeAdInteractionListener {
        void onAdShown(MMNativeAd ad);

        void onAdClicked(MMNativeAd ad);
    }

    /** Video events of the ad; no ad source here reports any. */
    public interface NativeAdVideoListener {
    }
}
