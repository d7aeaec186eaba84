// Stand-in for the Xiaomi ad-mediation SDK base of every ad (not served by any registry): tracking, the
// destroyed state and the download state that the ad types share.
package com.xiaomi.ad.mediation.internal;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMFilterable;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.DspLoadAction;
import com.xiaomi.ad.mediation.internal.track.InteractionAction;
import com.xiaomi.ad.mediation.internal.track.MediationTracker;

import java.util.UUID;

public abstract class BaseAd implements MMFilterable {
    protected final Context mContext;
    protected AdInternalConfig mConfig;
    protected boolean mDownloadFinished;
    private final MediationTracker mTracker;
    private final String mAdId = UUID.randomUUID().toString();
    private boolean mDestroyed;

    public BaseAd(Context context, AdInternalConfig config) {
        mContext = context.getApplicationContext();
        mConfig = config;
        mTracker = new MediationTracker(mContext);
    }

    public abstract DspLoadAction.DspAd generateTrackAd();

    public abstract String getDspName();

    public String getAdId() {
        return mAdId;
    }

    @Override
    public boolean matched(String dspName) {
        return TextUtils.equals(dspName, getDspName());
    }

    private InteractionAction.Builder interaction(String action) {
        InteractionAction.Builder builder = new InteractionAction.Builder(mContext)
                .isBid(0)
                .dsp(getDspName())
                .action(action);
        if (mConfig != null) {
            builder.placementid(mConfig.adPositionId)
                    .dcid(mConfig.dcid)
                    .channelId(mConfig.channelId)
                    .extraParameters(mConfig.extraParameters)
                    .tagId(mConfig.tagId)
                    .triggerId(mConfig.triggerId);
        }
        return builder;
    }

    public void trackInteraction(String action) {
        mTracker.trackAction(interaction(action).build());
    }

    public void trackErrorAction(String action, int errorCode, String errorMessage) {
        mTracker.trackAction(interaction(action).errorCode(errorCode).errorMessage(errorMessage).build());
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** Marks the app download of this ad as finished. */
    public void setDownLoadState() {
        mDownloadFinished = true;
    }

    public void resetDownState() {
        mDownloadFinished = false;
    }
}
