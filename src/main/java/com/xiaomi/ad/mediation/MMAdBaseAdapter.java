/*
 * Shared base for adapters: keeps the application context, a tracker built on it, and the app id.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.track.MediationTracker;

/**
 * 抽象类，用于对接广告聚合SDK
 */
public abstract class MMAdBaseAdapter {
    public static final String TAG = "MMAdBaseAdapter";
    public Context mContext;
    public MediationTracker mTracker;
    public String mAppId;

    public MMAdBaseAdapter(Context context, String appId) {
        // Context must be non-null; the tracker receives the application context.
        mContext = context.getApplicationContext();
        mTracker = new MediationTracker(mContext);
        mAppId = appId;
    }

    public abstract String getDspName();
}
