// Stand-in for the Xiaomi analytics SDK event (not served by any registry): a named set of
// parameters.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    private final String mName;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    protected Action(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public Action addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
