// Stand-in for the Xiaomi ad-mediation SDK per-request settings handed to the adapters (not served by any registry).
package com.xiaomi.ad.mediation.internal.loader;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdInternalConfig {
    public String adPositionId;
    public String tagId;
    public String triggerId;
    public String dcid;
    public String channelId;
    public String extraParameters;
    public List<String> blackList = new ArrayList<>();
    private Activity mBannerActivity;
    private ViewGroup mBannerContainer;
    private Activity mInsertActivity;

    public Activity getBannerActivity() {
        return mBannerActivity;
    }

    public ViewGroup getBannerContainer() {
        return mBannerContainer;
    }

    public Activity getInsertActivity() {
        return mInsertActivity;
    }
}
