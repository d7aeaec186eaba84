/*
 * Requests a banner that the shared AdRepository loads and shows in one step, and keeps the
 * adapter passed back so the caller can later destroy it or report a view. Load errors reach the
 * caller's listener through onAdLoadError, and the same listener is also handed to the repository
 * for interaction events.
 */
package com.xiaomi.ad.mediation.banner;

import android.content.Context;

import com.galterex.pro.util.MediationLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoadAndShowAdapter;
import com.xiaomi.ad.mediation.internal.BaseAdLoader;
import com.xiaomi.ad.mediation.internal.loader.AdRepository;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;

public class MMAdBanner extends BaseAdLoader implements AdRepository.AdLoadAndShowRepositoryListener<MMAdLoadAndShowAdapter> {

    public static final String TAG = "MMAdBanner";

    /**
     * Null until onAdLoaded runs, so destroy and trackView do nothing before a successful load.
     */
    public MMAdLoadAndShowAdapter mMMAdLoadAndShowAdapter;
    public BannerAdInteractionListener mAdInteractionListener;

    public MMAdBanner(Context context, String tagId) {
        super(context, tagId);
    }

    /**
     * Each call stores the listener and a new trigger id before the request, passing this object
     * for load results and the listener for interaction events.
     */
    public void loadAndShow(MMAdConfig adConfig, BannerAdInteractionListener listener) {
        MediationLog.logInfo(TAG, "Start to load ad");
        mAdInteractionListener = listener;
        mTriggerId = generateTriggerId();
        AdRepository.getInstance().loadAndShowAds(mContext, mTagId, "AD_TYPE_BANNER",
                mTriggerId, adConfig, this, listener);
    }

    @Override
    public void onAdLoaded(MMAdLoadAndShowAdapter adapter) {
        mMMAdLoadAndShowAdapter = adapter;
    }

    @Override
    public void onAdLoadError(MMAdError error) {
        if (mAdInteractionListener != null) {
            mAdInteractionListener.onError(error);
        }
    }

    public void destroy() {
        if (mMMAdLoadAndShowAdapter != null) {
            mMMAdLoadAndShowAdapter.destroy();
        }
    }

    public void trackView() {
        if (mMMAdLoadAndShowAdapter != null) {
            mMMAdLoadAndShowAdapter.trackView();
        }
    }

    public interface BannerAdInteractionListener extends AdLoadAndShowInteractionListener {
        void onAdLoad();
    }
}
