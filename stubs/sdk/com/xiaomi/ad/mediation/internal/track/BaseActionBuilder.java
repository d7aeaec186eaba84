// Stand-in for the Xiaomi ad-mediation SDK event builders' common fields (not served by any registry).
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseActionBuilder<B extends BaseActionBuilder<B>> {
    protected final Context mContext;
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    private String mAction;

    protected BaseActionBuilder(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    protected B param(String key, Object value) {
        if (value != null) {
            mParams.put(key, String.valueOf(value));
        }
        return (B) this;
    }

    public B dsp(String dsp) {
        return param("dsp", dsp);
    }

    public B placementid(String placementId) {
        return param("placementid", placementId);
    }

    public B dcid(String dcid) {
        return param("dcid", dcid);
    }

    public B channelId(String channelId) {
        return param("channelId", channelId);
    }

    public B extraParameters(String extraParameters) {
        return param("extraParameters", extraParameters);
    }

    public B triggerId(String triggerId) {
        return param("triggerId", triggerId);
    }

    public B tagId(String tagId) {
        return param("tagId", tagId);
    }

    @SuppressWarnings("unchecked")
    public B action(String action) {
        mAction = action;
        return (B) this;
    }

    public Action build() {
        AdAction action = Actions.newAdAction(mAction);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            action.addParam(entry.getKey(), entry.getValue());
        }
        return action;
    }
}
