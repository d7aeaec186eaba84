/*
 * Stand-in for miui.process.ProcessManager (MIUI framework, not served; the code reaches it by
 * reflection). It tells the listeners what the platform can tell about the foreground app: this
 * app when one of its activities starts, and, when the last one stops, the app that the usage
 * stats show in front (empty when they can't be read).
 */
package miui.process;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessManager {
    private static final List<IForegroundInfoListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static Application application;
    private static int startedActivities;
    private static String foregroundPackage;

    /**
     * Unlike MIUI's ProcessManager, which the system tells of each change of foreground app on the
     * device, this stub learns of changes only from this app's own activity callbacks. A switch
     * between two other apps is therefore never reported.
     */
    public static void registerForegroundInfoListener(IForegroundInfoListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        watch();
    }

    public static void unregisterForegroundInfoListener(IForegroundInfoListener listener) {
        LISTENERS.remove(listener);
    }

    private static synchronized void watch() {
        if (application != null) {
            return;
        }
        try {
            application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    changeTo(application.getPackageName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0 && --startedActivities == 0) {
                    changeTo(lastOtherForegroundPackage());
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void changeTo(String packageName) {
        ForegroundInfo info = new ForegroundInfo();
        info.mLastForegroundPackageName = foregroundPackage;
        info.mForegroundPackageName = packageName;
        foregroundPackage = packageName;
        for (IForegroundInfoListener listener : LISTENERS) {
            listener.onForegroundInfoChanged(info);
        }
    }

    /** The other app that last came to the foreground in the past minute, or "" if unknown. */
    private static String lastOtherForegroundPackage() {
        String found = "";
        UsageStatsManager manager = (UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return found;
        }
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60_000, now);
        if (events == null) {
            return found;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED
                    && !application.getPackageName().equals(event.getPackageName())) {
                found = event.getPackageName();
            }
        }
        return found;
    }
}
