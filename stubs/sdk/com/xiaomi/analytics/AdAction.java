// Stand-in for the Xiaomi analytics SDK ad event (not served by any registry).
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    private final List<String> mAdMonitors = new ArrayList<>();

    AdAction(String name) {
        super(name);
    }

    @Override
    public AdAction addParam(String key, String value) {
        super.addParam(key, value);
        return this;
    }

    /** Monitor URLs of the ad. */
    public AdAction addAdMonitor(List<String> urls) {
        mAdMonitors.addAll(urls);
        return this;
    }

    public List<String> getAdMonitors() {
        return mAdMonitors;
    }
}
