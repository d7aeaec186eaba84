/*
 * Base for adapters that fetch ads from one DSP and return them as a list through an
 * AdLoadListener. load stores the listener, the start time and the request config, then records an
 * INNER_REQUEST tracking action. notifyLoadSuccess and notifyLoadError hand the result to the
 * listener on ThreadPools.SCHEDULED_EXECUTOR and then clear it. The tracking methods read mConfig
 * and mStartTime, so they only work after load has run. filterByBlackList prunes returned ads
 * against the blacklist from the shared mediation config.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.galterex.pro.util.MediationLog;
import com.galterex.pro.util.ThreadPools;
import com.xiaomi.ad.mediation.internal.BaseAd;
import com.xiaomi.ad.mediation.internal.DspWeight;
import com.xiaomi.ad.mediation.internal.config.MediationConfig;
import com.xiaomi.ad.mediation.internal.config.MediationConfigManager;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadListener;
import com.xiaomi.ad.mediation.internal.loader.load.AdLoadable;
import com.xiaomi.ad.mediation.internal.track.DspInfoAction;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 抽象类，用于对接广告聚合SDK
 */
public abstract class MMAdAdapter<T extends BaseAd> extends MMAdBaseAdapter implements AdLoadable<T> {
    public static final String TAG = "MMAdAdapter";
    /**
     * Wall-clock millis taken in load; trackDspLoad subtracts it from the current time to get
     * latency.
     */
    public long mStartTime;
    public List<DspWeight> mDspWeights = new ArrayList<>();
    /**
     * Listener for the current load; set to null after a result is delivered, so a later notify
     * call finds nothing to call.
     */
    public AdLoadListener<T> mLoadListener;
    /**
     * Request settings for the current load; null until load runs, and every track method
     * dereferences it.
     */
    public AdInternalConfig mConfig;

    public MMAdAdapter(Context context, String appId) {
        super(context, appId);
    }

    @Override
    public void load(AdInternalConfig config, AdLoadListener<T> listener) {
        mLoadListener = listener;
        mStartTime = System.currentTimeMillis();
        mConfig = config;

        // Must follow the field assignments, because trackInnerRequest reads mConfig.
        trackInnerRequest();
    }

    public void notifyLoadError(final MMAdError adError) {
        // The callback runs on the shared executor, not on the caller's thread.
        ThreadPools.SCHEDULED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MediationLog.logInfo(TAG, "notifyLoadError: " + (mLoadListener == null));
                // The null check and clear let the listener get one result; an error sent after a
                // success is only logged.
                if (null != mLoadListener) {
                    mLoadListener.onError(adError);
                    mLoadListener = null;
                }
            }
        });
    }

    public void notifyLoadSuccess(final List<T> ads) {
        ThreadPools.SCHEDULED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MediationLog.logInfo(TAG, "notifyLoadSuccess: " + (mLoadListener == null));
                if (null != mLoadListener) {
                    mLoadListener.onLoaded(ads);
                    mLoadListener = null;
                }
            }
        });
    }

    /**
     * 请求DSP返回后，按BlackList过滤广告。
     *
     * @param ads 广告列表
     */
    public void filterByBlackList(List<? extends MMFilterable> ads) {
        // Removes ads in place, so the list must support Iterator.remove.
        if (ads == null) {
            return;
        }
        MediationConfig config = MediationConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        // With no config the ads are left as they are.
        List<String> blackListDspNames = config.blackList;

        // Each blacklist name makes a full pass over the list, so an ad is dropped if it matches
        // any name; the cost is names times ads.
        for (String blackNameDsp : blackListDspNames) {
            Iterator<? extends MMFilterable> iterator = ads.iterator();
            while (iterator.hasNext()) {
                MMFilterable filterable = iterator.next();
                if (filterable.matched(blackNameDsp)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 该适配器对应的DSP名字
     */
    @Override
    public abstract String getDspName();

    public void trackInnerRequest() {
        MediationLog.logInfo(TAG, getClass().getSimpleName() + " Start track action: InnerRequest");
        DspInfoAction.Builder builder = new DspInfoAction.Builder(mContext);
        String channelId = mConfig.channelId;

        builder.dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(channelId)
                .extraParameters(mConfig.extraParameters)
                .action("INNER_REQUEST")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);

        mTracker.trackAction(builder.build());
    }

    public void trackDspLoad(List<T> ads, String errCode, String errMsg) {
        MediationLog.logInfo(TAG, "Start track action: DspLoad");
        DspLoadAction.Builder builder = new DspLoadAction.Builder(mContext);

        // Latency example: load at 1000 ms and this call at 1350 ms gives 350.
        builder.latency(System.currentTimeMillis() - mStartTime)
                .accountType(false)
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("DSP_LOAD")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);

        // With ads, each ad's track record and the count are sent and errCode is ignored.
        if (ads != null && !ads.isEmpty()) {
            for (T ad : ads) {
                builder.dspAd(ad.generateTrackAd());
            }
            builder.adsCount(ads.size());
        } else {
            // No ads and no error code means nothing is tracked at all.
            if (errCode == null) {
                return;
            }
            builder.errorCode(errCode);
            if (errMsg != null) {
                builder.errorMessage(errMsg);
            }
        }
        mTracker.trackAction(builder.build());
    }

    public void trackCached() {
        MediationLog.logInfo(TAG, getClass().getSimpleName() + " Start track action: Cached");
        DspInfoAction.Builder builder = new DspInfoAction.Builder(mContext);
        // Records that ads were cached, with the same DSP, placement and trigger fields as the
        // other actions.
        builder.dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .extraParameters(mConfig.extraParameters)
                .action("CACHED")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);

        mTracker.trackAction(builder.build());
    }
}
