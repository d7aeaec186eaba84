/*
 * Base for adapters that load and show an ad in one step and report only success or failure to an
 * AdLoadAndShowListener. loadAndShow stores the listener, start time and config, then records an
 * INNER_REQUEST action. notifyLoadSuccess and notifyLoadError call the listener at once on the
 * caller's thread and clear it. The track methods build DSP_LOAD, interaction and VIEW_MEDIA
 * actions from mConfig, so they need loadAndShow to have run first. A cancel flag and a blacklist
 * filter are also kept here.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.galterex.pro.util.MediationLog;
import com.galterex.pro.util.StringUtils;
import com.xiaomi.ad.mediation.internal.config.MediationConfig;
import com.xiaomi.ad.mediation.internal.config.MediationConfigManager;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowInteractionListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowListener;
import com.xiaomi.ad.mediation.internal.loader.loadandshow.AdLoadAndShowable;
import com.xiaomi.ad.mediation.internal.track.DspInfoAction;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;
import com.xiaomi.ad.mediation.internal.track.InteractionAction;
import com.xiaomi.analytics.Action;

import java.util.Iterator;
import java.util.List;

/**
 * 抽象类，用于对接广告聚合SDK
 */
public abstract class MMAdLoadAndShowAdapter extends MMAdBaseAdapter implements AdLoadAndShowable {
    public static final String TAG = "MMAdLoadAndShowAdapter";
    public long mStartTime;
    /**
     * Cleared after the first result, so later notify calls do nothing.
     */
    public AdLoadAndShowListener mLoadListener;
    /**
     * Null until loadAndShow; every track method dereferences it.
     */
    public AdInternalConfig mConfig;
    /**
     * Starts false and changes only through setCancel.
     */
    public boolean mIsCancel;

    public MMAdLoadAndShowAdapter(Context context, String appId) {
        super(context, appId);
        mIsCancel = false;
    }

    @Override
    public <T extends AdLoadAndShowInteractionListener> void loadAndShow(AdInternalConfig config, AdLoadAndShowListener loadListener, T showListener) {
        mLoadListener = loadListener;
        mStartTime = System.currentTimeMillis();
        mConfig = config;

        // Placed after the assignments because trackInnerRequest reads mConfig.
        trackInnerRequest();
    }

    public void notifyLoadError(final MMAdError adError) {
        // Runs on the calling thread.
        if (null != mLoadListener) {
            mLoadListener.onError(adError);
            mLoadListener = null;
        }
    }

    public void notifyLoadSuccess() {
        if (null != mLoadListener) {
            mLoadListener.onLoaded();
            mLoadListener = null;
        }
    }

    /**
     * 销毁时调用，默认仅记录日志
     */
    public void destroy() {
        MediationLog.logInfo(TAG, "destroy");
    }

    /**
     * 设置是否已取消
     */
    public void setCancel(boolean isCancel) {
        mIsCancel = isCancel;
    }

    /**
     * 请求DSP返回后，按BlackList过滤广告。
     *
     * @param ads 广告列表
     */
    public void filterByBlackList(List<? extends MMFilterable> ads) {
        if (ads == null) {
            return;
        }
        MediationConfig config = MediationConfigManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        List<String> blackListDspNames = config.blackList;

        // Each blacklist name makes a full pass over the list; an ad matching any name is removed,
        // and the list must support Iterator.remove.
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
        MediationLog.logInfo(TAG, "Start track action: InnerRequest");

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

    public void trackDspLoad(String errCode, String errMsg) {
        MediationLog.logInfo(TAG, "Start track action: DspLoad");
        DspLoadAction.Builder builder = new DspLoadAction.Builder(mContext);

        // The count is always 1 with one selected ad from generateDspAd, whether the load failed
        // or not.
        builder.latency(System.currentTimeMillis() - mStartTime)
                .accountType(false)
                .adsCount(1)
                .dspAd(generateDspAd())
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("DSP_LOAD")
                .triggerId(mConfig.triggerId)
                .tagId(mConfig.tagId);

        // The message is attached only when there is a non-empty error code; a message alone is
        // dropped.
        if (!StringUtils.isEmpty(errCode)) {
            builder.errorCode(errCode);
            if (StringUtils.isNotEmpty(errMsg)) {
                builder.errorMessage(errMsg);
            }
        }

        mTracker.trackAction(builder.build());
    }

    /**
     * The type string becomes the action name.
     */
    public void trackInteraction(String type) {
        MediationLog.logInfo(TAG, "Start track action: " + type);

        Action action = new InteractionAction.Builder(mContext)
                .isBid(0)
                .isTestAccount(false)
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action(type)
                .tagId(mConfig.tagId)
                .triggerId(mConfig.triggerId)
                .build();
        mTracker.trackAction(action);
    }

    public void trackView() {
        MediationLog.logInfo(TAG, "Start track action: VIEW_MEDIA");

        // Unlike trackInteraction, this action also carries the host app's package name.
        Action action = new InteractionAction.Builder(mContext)
                .isBid(0)
                .isTestAccount(false)
                .packageName(mContext.getPackageName())
                .dsp(getDspName())
                .placementid(mConfig.adPositionId)
                .dcid(mConfig.dcid)
                .channelId(mConfig.channelId)
                .extraParameters(mConfig.extraParameters)
                .action("VIEW_MEDIA")
                .tagId(mConfig.tagId)
                .triggerId(mConfig.triggerId)
                .build();
        mTracker.trackAction(action);
    }

    public DspLoadAction.DspAd generateDspAd() {
        DspLoadAction.DspAd ad = new DspLoadAction.DspAd();
        // Marked selected because the single loaded ad is the one shown.
        ad.isSelected = true;
        return ad;
    }
}
