/*
 * Loads native ads for one tag through the shared ad repository and hands the result to the
 * caller's listener. load stores the listener, raises the loading flag, makes a new trigger id and
 * passes itself as the repository callback. Whichever result callback arrives clears the flag,
 * notifies the listener and then drops it, so any further callback for that load reaches no one.
 */
package com.xiaomi.ad.mediation.nativead;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BaseAdLoader;
import com.xiaomi.ad.mediation.internal.loader.AdRepository;

import java.util.List;

public class MMAdNative extends BaseAdLoader implements AdRepository.AdRepositoryListener<MMNativeAd> {
    public boolean isLoading;

    public interface NativeAdListener {
        void onNativeAdLoadError(MMAdError error);
        void onNativeAdLoaded(List<MMNativeAd> nativeAds);
    }

    public NativeAdListener mListener;

    public MMAdNative(Context context, String tagId) {
        super(context,tagId);
    }

    public void load(MMAdConfig adConfig, NativeAdListener listener) {
        mListener = listener;
        isLoading = true;
        mTriggerId = generateTriggerId();
        AdRepository.getInstance().loadAds(mContext, mTagId, "AD_TYPE_NATIVE", mTriggerId, adConfig, this);
    }

    @Override
    public void onAdLoadError(MMAdError error) {
        isLoading = false;
        if (mListener != null) {
            mListener.onNativeAdLoadError(error);
            mListener = null;
        }
    }

    @Override
    public void onAdLoaded(List<MMNativeAd> ads) {
        isLoading = false;
        if (mListener != null) {
            mListener.onNativeAdLoaded(ads);
            mListener = null;
        }
    }
}
