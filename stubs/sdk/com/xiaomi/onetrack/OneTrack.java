// Stand-in for the OneTrack SDK (not served by any registry). It keeps the events it is given in
// memory instead of uploading them; with a custom privacy policy, events wait until it is accepted.
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneTrack {
    public enum Mode { APP, PLUGIN, SDK }

    /** One tracked event: its name and parameters. */
    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        }
    }

    private static boolean sTestMode;
    private static boolean sDebugMode;

    private final Context mContext;
    private final Configuration mConfiguration;
    private final List<Event> mEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<ServiceQualityEvent> mQualityEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean mPrivacyPolicyAccepted;

    private OneTrack(Context context, Configuration configuration) {
        mContext = context.getApplicationContext();
        mConfiguration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context, configuration);
    }

    /** Crash reports are not collected here. */
    public static void registerCrashHook(Context context) {
    }

    public static void setTestMode(boolean testMode) {
        sTestMode = testMode;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        mPrivacyPolicyAccepted = accepted;
    }

    private boolean canTrack() {
        return !mConfiguration.useCustomPrivacyPolicy || mPrivacyPolicyAccepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        if (canTrack()) {
            mEvents.add(new Event(eventName, params));
        }
    }

    public void trackServiceQualityEvent(ServiceQualityEvent event) {
        if (canTrack()) {
            mQualityEvents.add(event);
        }
    }

    /** The events kept so far, oldest first. */
    public List<Event> getEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    public List<ServiceQualityEvent> getServiceQualityEvents() {
        synchronized (mQualityEvents) {
            return new ArrayList<>(mQualityEvents);
        }
    }
}
