/*
 * Schedules memory cleanup on the main and background threads and returns the posted runnables so
 * callers can cancel them. The foreground task clears Glide's in-memory cache, optionally tears
 * down the two WebView pools, then asks WindowManagerGlobal through reflection to trim memory. The
 * background task runs finalization and a garbage collection. scheduleCleanTasks pairs both, the
 * background one five seconds later, and cancelCleanTasks hands each runnable back to the
 * dispatcher for removal.
 */
package com.galterex.pro.feedview;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ReflectUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.newsdetail.WebViewPool;
import com.miui.newhome.view.newsdetail.WebViewPoolAndroid;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleaner {

    public static Runnable scheduleDefaultForegroundClean() {
        return scheduleForegroundClean(0, false);
    }

    public static Runnable scheduleForegroundClean(long delayMillis, boolean releaseGraphics) {
        // Captured when the clean is scheduled, not when it runs, so the log shows which caller
        // asked for it.
        String stackTrace = Log.getStackTraceString(new Throwable());
        Runnable runnable = () -> {
            LogUtil.d("MemoryCleaner", "clean foreground memory, delayMillis = %s,  release graphics = %s, trace = %s ", delayMillis, releaseGraphics, stackTrace);
            Glide.get(ApplicationUtil.getApplication()).clearMemory();
            try {
                if (releaseGraphics) {
                    WebViewPool.getInstance().onDestroy();
                    WebViewPoolAndroid.getInstance().onDestroy();
                }
                // An exception from the pool teardown or the reflective calls is logged and the
                // remaining steps are skipped; the Glide clear above has already run by then.
                Class windowMGClass = Class.forName("android.view.WindowManagerGlobal");
                Object windowMGObj = ReflectUtil.callStaticObjectMethod(windowMGClass, "getInstance", new Class[0]);
                // trim levels: 80 = TRIM_MEMORY_COMPLETE, 60 = TRIM_MEMORY_MODERATE
                ReflectUtil.callObjectMethod(windowMGObj, "trimMemory", new Class[]{int.class}, releaseGraphics ? 80 : 60);
            } catch (Exception e) {
                LogUtil.e("MemoryCleaner", "clean foreground memory ", e);
            }
        };
        // The returned object is the same one posted here, which is what cancelCleanTasks later
        // passes to removeRunnable.
        ThreadDispatcher.getInstance().postDelayToMainThread(runnable, delayMillis);
        return runnable;
    }

    public static List<Runnable> scheduleCleanTasks(long delayMillis) {
        List<Runnable> tasks = new ArrayList<>();
        tasks.add(scheduleForegroundClean(delayMillis, true));
        // For example, delayMillis 1000 runs the foreground clean at 1 s and the background clean
        // at 6 s; the list holds them in that order.
        tasks.add(scheduleBackgroundClean(delayMillis + 5000));
        return tasks;
    }

    public static Runnable scheduleBackgroundClean(long delayMillis) {
        // Returns whatever runInBackground hands back, which is the object kept for cancelling.
        return ThreadDispatcher.getInstance().runInBackground(
                () -> {
                    long start = System.currentTimeMillis();
                    System.runFinalization();
                    System.gc();
                    LogUtil.d("MemoryCleaner", "background clean memory end duration = " + (System.currentTimeMillis() - start));
                }, delayMillis
        );
    }

    public static void cancelCleanTasks(List<Runnable> tasks) {
        // A null or empty list is ignored.
        if (tasks != null && !tasks.isEmpty()) {
            for (Runnable task : tasks) {
                ThreadDispatcher.getInstance().removeRunnable(task);
            }
        }
    }
}
