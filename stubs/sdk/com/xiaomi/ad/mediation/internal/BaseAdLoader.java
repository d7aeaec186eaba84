// Stand-in for the Xiaomi ad-mediation SDK base of the ad loaders (not served by any registry).
package com.xiaomi.ad.mediation.internal;

import android.content.Context;

import java.util.UUID;

public class BaseAdLoader {
    public Context mContext;
    public String mTagId;
    public String mTriggerId;

    public BaseAdLoader(Context context, String tagId) {
        mContext = context.getApplicationContext();
        mTagId = tagId;
    }

    /** A new id that ties together the tracking of one request. */
    public String generateTriggerId() {
        return UUID.randomUUID().toString();
    }
}
