// Stand-in for the Xiaomi ad-mediation SDK ad repository (not served by any registry). Ads are not rebuilt: no
// ad source is reached, so every request answers "no ad" through the listener, on the main thread.
package com.xiaomi.ad.mediation.internal.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowable;

import java.util.List;

public class AdRepository {
    private static final AdRepository sInstance = new AdRepository();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AdRepository getInstance() {
        return sInstance;
    }

    private static MMAdError noAd(String adType) {
        return new MMAdError(MMAdError.LOAD_NO_AD, "no ad for " + adType);
    }

    public <T> void loadAds(Context context, String tagId, String adType, String triggerId, MMAdConfig config,
                            AdRepositoryListener<T> listener) {
        mMainHandler.post(() -> listener.onAdLoadError(noAd(adType)));
    }

    public <A extends AdLoadAndShowable, T extends AdLoadAndShowInteractionListener> void loadAndShowAds(
            Context context, String tagId, String adType, String triggerId, MMAdConfig config,
            AdLoadAndShowRepositoryListener<A> listener, T interactionListener) {
        mMainHandler.post(() -> listener.onAdLoadError(noAd(adType)));
    }

    public interface AdRepositoryListener<T> {
        void onAdLoaded(List<T> ads);

        void onAdLoadError(MMAdError error);
    }

    /** A is the adapter that loaded and shows the ad. */
    public interface AdLoadAndShowRepositoryListener<A extends AdLoadAndShowable> {
        void onAdLoaded(A adapter);

        void onAdLoadError(MMAdError error);
    }
}
