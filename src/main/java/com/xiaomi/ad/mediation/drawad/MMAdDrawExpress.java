/*
 * Fetches template draw ads (MMDrawExpressAd) from the shared AdRepository under the
 * AD_TYPE_DRAW_EXPRESS type and passes the list or the error to one listener. The isLoading flag
 * allows a single request in flight; it is raised in load and lowered by both onAdLoaded and
 * onAdLoadError. While it is raised, new calls fail immediately instead of waiting.
 */
package com.xiaomi.ad.mediation.drawad;

import android.content.Context;

import com.galterex.pro.util.MediationLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.BaseAdLoader;
import com.xiaomi.ad.mediation.internal.loader.AdRepository;

import java.util.List;

/**
 * 该类只作为模板Draw广告的加载类
 */
public class MMAdDrawExpress extends BaseAdLoader implements AdRepository.AdRepositoryListener<MMDrawExpressAd> {

    public static final String TAG = "MMAdDrawExpress";

    public boolean isLoading;
    public DrawAdListener mDrawAdListener;

    public MMAdDrawExpress(Context context, String tagId) {
        super(context, tagId);
    }

    public void load(MMAdConfig adConfig, DrawAdListener listener) {
        MediationLog.logInfo(TAG, "Start to load ad");
        mTriggerId = generateTriggerId();
        // A rejected call does not overwrite mDrawAdListener, so the request already running still
        // reports to its original listener.
        if (!isLoading) {
            isLoading = true;
            mDrawAdListener = listener;
            AdRepository.getInstance().loadAds(mContext, mTagId, "AD_TYPE_DRAW_EXPRESS",
                    mTriggerId, adConfig, this);
        } else {
            // The rejection arrives before load returns, with code -1100, and only at the caller
            // that was turned away.
            if (listener != null) {
                MMAdError error = new MMAdError(-1100);
                listener.onDrawAdAdLoadError(error);
            }
        }
    }

    @Override
    public void onAdLoadError(MMAdError error) {
        MediationLog.logError(TAG, "on ad load error " + error.toString());
        isLoading = false;
        if (mDrawAdListener != null) {
            mDrawAdListener.onDrawAdAdLoadError(error);
            // Dropping the reference means each listener gets at most one result from these
            // callbacks.
            mDrawAdListener = null;
        }
    }

    @Override
    public void onAdLoaded(List<MMDrawExpressAd> list) {
        MediationLog.logInfo(TAG, "on ad loaded");
        isLoading = false;
        if (mDrawAdListener != null) {
            mDrawAdListener.onDrawAdAdLoaded(list);
            mDrawAdListener = null;
        }
    }

    public interface DrawAdListener {
        /**
         * 广告加载错误回调
         */
        void onDrawAdAdLoadError(MMAdError adError);

        /**
         * 广告加载成功回调
         */
        void onDrawAdAdLoaded(List<MMDrawExpressAd> ad);
    }
}
