/*
 * Collects prefetch, prerender and preload URLs into three static lists and sends them to
 * RemoteCallHelper in batches. Each add posts at most one flushTask to the main looper. That task
 * empties every non-empty list with one remote call per kind, then clears the scheduled flag.
 * Requests made before the posted task runs therefore share one batch.
 */
package com.galterex.pro.feed5;

import android.os.Handler;
import android.os.Looper;

import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.UIThreadChecker;

import java.util.ArrayList;
import java.util.List;

public class PreloadUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static List<String> pendingPrefetchUrls = new ArrayList<>();
    public static List<String> pendingPrerenderUrls = new ArrayList<>();
    public static List<String> pendingPreloadUrls = new ArrayList<>();

    /**
     * True from the first add until flushTask finishes; adds in that window only append to the
     * lists.
     */
    private static boolean scheduled = false;

    /**
     * For example, prefetchUrl("a"), prefetchUrl("b") and prerenderUrl("c") before the task runs
     * lead to prefetchUrls2 with [a, b], then prerenderUrls2 with [c], and no preload call. Each
     * list is copied to an array before it is cleared.
     */
    private static Runnable flushTask = () -> {
        if (!pendingPrefetchUrls.isEmpty()) {
            prefetchUrls2(pendingPrefetchUrls.toArray(new String[pendingPrefetchUrls.size()]));
            pendingPrefetchUrls.clear();
        }
        if (!pendingPrerenderUrls.isEmpty()) {
            prerenderUrls2(pendingPrerenderUrls.toArray(new String[pendingPrerenderUrls.size()]));
            pendingPrerenderUrls.clear();
        }
        if (!pendingPreloadUrls.isEmpty()) {
            preloadUrls2(pendingPreloadUrls.toArray(new String[pendingPreloadUrls.size()]));
            pendingPreloadUrls.clear();
        }
        scheduled = false;
    };

    static {
        // Runs at class load. Static initializers run in text order, so the handler, lists and
        // flushTask already exist when this URL is queued.
        String preRenderUrl = "http://cdn.example/preview.html";
        preloadUrl(preRenderUrl);
    }

    public static void prefetchUrl(String url) {
        LogUtil.d("PreloadUtil", "prefetchUrl");
        UIThreadChecker.checkUIThread();
        pendingPrefetchUrls.add(url);
        schedulePreload();
    }

    public static void prerenderUrl(String url) {
        LogUtil.d("PreloadUtil", "prerenderUrl");
        UIThreadChecker.checkUIThread();
        pendingPrerenderUrls.add(url);
        schedulePreload();
    }

    private static void schedulePreload() {
        if (scheduled) {
            return;
        }
        LogUtil.d("PreloadUtil", "doPreload");
        scheduled = true;
        mainHandler.post(flushTask);
    }

    private static void prerenderUrls2(String[] urls) {
        LogUtil.d("PreloadUtil", "prerenderUrls size:" + urls.length);
        for (String url : urls) {
            LogUtil.d("PreloadUtil", "prerenderUrl " + url);
        }
        RemoteCallHelper.getInstance().prerenderUrls(urls);
    }

    private static void prefetchUrls2(String[] urls) {
        LogUtil.d("PreloadUtil", "prefetchUrls size:" + urls.length);
        for (String url : urls) {
            LogUtil.d("PreloadUtil", "prefetchUrl " + url);
        }
        RemoteCallHelper.getInstance().prefetchUrls(urls);
    }

    public static void preloadUrl(String url) {
        LogUtil.d("PreloadUtil", "preloadUrl");
        UIThreadChecker.checkUIThread();
        pendingPreloadUrls.add(url);
        schedulePreload();
    }

    private static void preloadUrls2(String[] urls) {
        LogUtil.d("PreloadUtil", "preloadUrls size:" + urls.length);
        for (String url : urls) {
            LogUtil.d("PreloadUtil", "preloadUrls " + url);
        }
        RemoteCallHelper.getInstance().preloadUrls(urls);
    }
}
