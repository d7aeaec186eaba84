// Stand-in for the Xiaomi analytics SDK (not served by any registry). Nothing is uploaded: each
// tracker keeps the events it is given in memory; in basic mode no events are kept.
package com.xiaomi.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Analytics {
    private static volatile Analytics sInstance;

    private final Map<String, Tracker> mTrackers = new HashMap<>();
    private volatile boolean mDebugOn;
    private volatile boolean mBasicMode;

    private Analytics() {
    }

    public static Analytics getInstance(Context context) {
        if (sInstance == null) {
            synchronized (Analytics.class) {
                if (sInstance == null) {
                    sInstance = new Analytics();
                }
            }
        }
        return sInstance;
    }

    public void setDebugOn(boolean debugOn) {
        mDebugOn = debugOn;
    }

    public void setBasicMode(boolean basicMode) {
        mBasicMode = basicMode;
    }

    public synchronized Tracker getTracker(String configKey) {
        Tracker tracker = mTrackers.get(configKey);
        if (tracker == null) {
            tracker = new Tracker(configKey);
            mTrackers.put(configKey, tracker);
        }
        return tracker;
    }

    public class Tracker {
        private final String mConfigKey;
        private final List<Action> mActions = Collections.synchronizedList(new ArrayList<>());

        Tracker(String configKey) {
            mConfigKey = configKey;
        }

        /** Keeps the action, sent on behalf of the package appId. */
        public void track(String appId, Action action) {
            if (!mBasicMode) {
                mActions.add(action);
            }
        }

        public List<Action> getActions() {
            synchronized (mActions) {
                return new ArrayList<>(mActions);
            }
        }
    }
}
