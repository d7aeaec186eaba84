// Stand-in for the Xiaomi ad-mediation SDK event tracker (not served by any registry): events go to the analytics
// tracker, which keeps them.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Analytics;

public class MediationTracker {
    public static final String CONFIG_KEY = "mediation";
    private final Context mContext;

    public MediationTracker(Context context) {
        mContext = context.getApplicationContext();
    }

    public void trackAction(Action action) {
        Analytics.getInstance(mContext).getTracker(CONFIG_KEY).track(mContext.getPackageName(), action);
    }
}
