// Stand-in for the Xiaomi ad-mediation SDK feed ad loader (not served by any registry); the answer comes from
// AdRepository.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BaseAdLoader;
import com.xiaomi.ad.mediation.internal.loader.AdRepository;

import java.util.List;

public class MMAdFeed extends BaseAdLoader implements AdRepository.AdRepositoryListener<MMFeedAd> {
    private FeedAdListener mListener;

    public MMAdFeed(Context context, String tagId) {
        super(context, tagId);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        mListener = listener;
        mTriggerId = generateTriggerId();
        AdRepository.getInstance().loadAds(mContext, mTagId, "AD_TYPE_FEED", mTriggerId, config, this);
    }

    @Override
    public void onAdLoaded(List<MMFeedAd> ads) {
        if (mListener != null) {
            mListener.onFeedAdLoaded(ads);
            mListener = null;
        }
    }

    @Override
    public void onAdLoadError(MMAdError error) {
        if (mListener != null) {
            mListener.onFeedAdLoadError(error);
            mListener = null;
        }
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
