package com.miui.newhome.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides access to state information about the state of the application (whether or not it is
 * paused or stopped), as well as a way to listen for state changes.
 *
 * Activity states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
 * Application states: 1 running, 2 paused, 3 stopped, 4 destroyed activities.
 */
public class ApplicationStatus {
    /**
     * An interface to notify listeners of state changes.
     */
    public interface ActivityStateListener {
        /**
         * Called when the activity's state changes.
         *
         * @param activity The activity that had a state change.
         * @param newState New activity state.
         */
        void onActivityStateChange(Activity activity, int newState);
    }

    /**
     * An interface to notify listeners of application state changes.
     */
    public interface ApplicationStateListener {
        /**
         * Called when the application's state changes.
         * @param newState New application state.
         */
        void onApplicationStateChange(int newState);
    }

    /**
     * Guards sCachedApplicationState, which is read lazily and cleared on every activity state
     * change.
     */
    private static Object sCachedApplicationStateLock = new Object();

    /**
     * Null means stale; the next getStateForApplication call recomputes it.
     */
    private static Integer sCachedApplicationState;

    /**
     * Holds the last activity created, started or resumed, or any activity if none is set. It is
     * cleared only when that same activity is destroyed.
     */
    private static Activity sActivity;

    private static Application sApplication;

    private static ApplicationStateListener sNativeApplicationStateListener;

    /**
     * Status starts at 6 (destroyed) until onStateChange sets it.
     */
    private static class ActivityInfo {
        // destroyed
        private int mStatus = 6;

        private ObserverList<ActivityStateListener> mListeners =
                new ObserverList<ActivityStateListener>();

        public ObserverList<ActivityStateListener> getListeners() {
            return mListeners;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            mStatus = status;
        }
    }

    /**
     * Keeps strong references to activities from create, or from start if create was not seen,
     * until destroy.
     */
    private static final Map<Activity, ActivityInfo> sActivityInfo =
            new ConcurrentHashMap<Activity, ActivityInfo>();

    /**
     * Entries live from resume until pause; only the keys are used, and the stored ActivityInfo is
     * never updated.
     */
    private static final Map<Activity, ActivityInfo> sForgroundActivityInfo =
            new ConcurrentHashMap<Activity, ActivityInfo>();

    // Listeners for this are notified of all activity state changes.
    private static final ObserverList<ActivityStateListener> sGeneralActivityStateListeners =
            new ObserverList<ActivityStateListener>();

    private static final ObserverList<ApplicationStateListener> sApplicationStateListeners =
            new ObserverList<ApplicationStateListener>();

    private ApplicationStatus() {
    }

    /**
     * @return The most recent Activity tracked by ApplicationStatus, or null if none.
     */
    public static Activity getLastTrackedFocusedActivity() {
        return sActivity;
    }

    /**
     * @return All activities that are currently tracked and not yet destroyed.
     */
    public static List<WeakReference<Activity>> getRunningActivities() {
        List<WeakReference<Activity>> runningActivities = new ArrayList<WeakReference<Activity>>();
        for (Activity activity : sActivityInfo.keySet()) {
            runningActivities.add(new WeakReference<Activity>(activity));
        }
        return runningActivities;
    }

    public static List<WeakReference<Activity>> getForgroundActivities() {
        List<WeakReference<Activity>> forgroundActivities = new ArrayList<WeakReference<Activity>>();
        for (Activity activity : sForgroundActivityInfo.keySet()) {
            forgroundActivities.add(new WeakReference<Activity>(activity));
        }
        return forgroundActivities;
    }

    /**
     * @param activity Activity to check for a running state.
     * @return Activity's state, or 6 (destroyed) if not found in our internal list.
     */
    public static int getStateForActivity(Activity activity) {
        ActivityInfo info = sActivityInfo.get(activity);
        if (info != null) return info.getStatus();
        return 6;
    }

    /**
     * @return Application's state.
     */
    public static int getStateForApplication() {
        // The cache is rebuilt here after onStateChange clears it.
        synchronized(sCachedApplicationStateLock) {
            if (sCachedApplicationState == null) {
                sCachedApplicationState = determineApplicationState();
            }
            return sCachedApplicationState;
        }
    }

    /**
     * Determines the Application's current state from the states of the tracked activities.
     *
     * @return Application's state.
     */
    private static int determineApplicationState() {

        boolean hasPausedActivity = false;
        boolean hasStoppedActivity = false;
        for (ActivityInfo info : sActivityInfo.values()) {
            int state = info.getStatus();
            // States 1 to 3 count as running, and 1 is returned at the first one found. Precedence
            // is running, then paused, then stopped; an empty map yields 4.
            if (state != 4 && state != 5 && state != 6) {
                // At least one Activity is in a state considered to be running.
                return 1;
            } else if (state == 4) {
                hasPausedActivity = true;
            } else if (state == 5) {
                hasStoppedActivity = true;
            }
        }

        if (hasPausedActivity) return 2;

        if (hasStoppedActivity) return 3;

        return 4;
    }

    /**
     * Removes the given listener from receiving application state changes.
     * @param listener Listener that should be removed.
     */
    public static void unregisterApplicationStateListener(ApplicationStateListener listener) {
        sApplicationStateListeners.removeObserver(listener);
    }

    /**
     * Register a listener to receive state changes for all activities.
     * @param listener Listener to receive state changes.
     */
    public static void registerStateListenerForAllActivities(ActivityStateListener listener) {
        sGeneralActivityStateListeners.addObserver(listener);
    }

    /**
     * Register a listener to receive state changes for a specific activity.
     * @param listener Listener to receive state changes.
     */
    public static void registerStateListenerForActivity(
            ActivityStateListener listener, Activity activity) {
        // Registration is ignored for untracked or destroyed activities. Per-activity listeners go
        // away with the entry when the activity is destroyed.
        ActivityInfo info = sActivityInfo.get(activity);

        if (info != null && info.getStatus() != 6) {
            info.getListeners().addObserver(listener);
        }
    }

    /**
     * Unregister a listener from receiving activity state changes.
     * @param listener Listener to receive state changes.
     */
    public static void unregisterActivityStateListener(ActivityStateListener listener) {
        sGeneralActivityStateListeners.removeObserver(listener);
        // No activity is given, so the listener is removed from every tracked activity.
        for (ActivityInfo info : sActivityInfo.values()) {
            info.getListeners().removeObserver(listener);
        }
    }


    /**
     * Adds a listener to receive state changes for the entire application.
     * @param listener Listener to receive state changes.
     */
    public static void registerApplicationStateListener(ApplicationStateListener listener) {
        sApplicationStateListeners.addObserver(listener);
    }

    /**
     * @param activity Activity who's state is of interest.
     * @return Whether or not the given Activity is currently tracked.
     */
    public static boolean isActivityRunning(Activity activity) {
        // Builds a new snapshot list on each call, which is linear in the number of tracked
        // activities.
        for (WeakReference<Activity> reference : getRunningActivities()) {
            if (reference.get().equals(activity)) return true;
        }
        return false;
    }

    public static boolean isAcitivytForground(Activity activity) {
        for (WeakReference<Activity> reference : getForgroundActivities()) {
            if (reference.get().equals(activity)) return true;
        }
        return false;
    }

    /**
     * @return True if no activity is tracked any more.
     */
    public static boolean isEveryActivityDestroyed() {
        return sActivityInfo.isEmpty();
    }

    /**
     * @return True if the application has running or paused activities.
     */
    public static boolean hasVisibleActivities() {
        // A paused activity still counts as visible.
        final int state = getStateForApplication();
        return state == 1
                || state == 2;
    }

    /**
     * Only lifecycle events after this call are tracked. An activity created earlier is added when
     * it next starts; if it is only resumed, just the general listeners hear about it.
     */
    public static void initialize(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onStateChange(activity, 1);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onStateChange(activity, 6);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onStateChange(activity, 4);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onStateChange(activity, 3);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStateChange(activity, 2);

            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStateChange(activity, 5);
            }
        });
    }
    /**
     * Called when the activity's state change.
     *
     * @param newState New activity state.
     */
    private static void onStateChange(Activity activity, int newState) {
        if (activity == null) {
            throw new IllegalArgumentException("null activity is not supported");
        }

        // Create, start and resume make the activity the last tracked one; pause, stop and destroy
        // replace it only when none is set.
        if (sActivity == null || newState == 1
                || newState == 3 || newState == 2) {
            sActivity = activity;
        }
        // Read before the maps change, so application listeners fire only when this event changes
        // the derived state.
        int oldApplicationState = getStateForApplication();
        if (newState == 1) {
            sActivityInfo.put(activity, new ActivityInfo());
        }
        if (newState == 2) {
            // Covers activities that were created before initialize ran.
            if (!sActivityInfo.containsKey(activity)) {
                sActivityInfo.put(activity, new ActivityInfo());
            }
        }

        if (newState == 3) {
            sForgroundActivityInfo.put(activity, new ActivityInfo());
        }

        // Cleared before the status is set and listeners run, so a listener that queries the
        // application state caches the new value.
        synchronized(sCachedApplicationStateLock) {
            sCachedApplicationState = null;
        }
        ActivityInfo info = sActivityInfo.get(activity);

        if (info != null) {
            info.setStatus(newState);
            for (ActivityStateListener listener : info.getListeners()) {
                listener.onActivityStateChange(activity, newState);
            }
        }
        for (ActivityStateListener listener : sGeneralActivityStateListeners) {
            listener.onActivityStateChange(activity, newState);
        }
        int applicationState = getStateForApplication();
        if (applicationState != oldApplicationState) {
            for (ApplicationStateListener listener : sApplicationStateListeners) {
                listener.onApplicationStateChange(applicationState);
            }
        }
        // Removed only after listeners ran, so per-activity listeners still receive state 6. State
        // 6 is already ignored by determineApplicationState, so the cached value stays valid after
        // removal.
        if (newState == 6) {
            sActivityInfo.remove(activity);
            if (activity == sActivity) sActivity = null;

        }
        // The foreground entry is dropped on pause, after notifications, so isAcitivytForground is
        // still true inside pause listeners.
        if (newState == 4) {
            sForgroundActivityInfo.remove(activity);
        }
    }

    /**
     * Whether the last tracked Activity is currently in multi-window mode.
     */
    public static boolean isInMultiWindowMode() {
        // Activity.isInMultiWindowMode exists only from API 24 (N), hence the version check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && sActivity != null && sActivity.isInMultiWindowMode();
    }

    /**
     * Tries ActivityThread.currentApplication and then AppGlobals.getInitialApplication by
     * reflection; failures are printed and the result is null if both fail.
     */
    private static Application getApplicationByReflect() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, null);
            if (app != null) {
                return app;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        try {
            Application app = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null, null);

            if (app != null) {
                return app;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Before initialize, this returns the Application object itself, or null when reflection finds
     * none.
     */
    public static Context getApplicationContext() {
        if (sApplication != null) {
            return sApplication.getApplicationContext();
        } else {
            return getApplicationByReflect();
        }
    }
}
