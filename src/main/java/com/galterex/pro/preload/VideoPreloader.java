package com.galterex.pro.preload;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.galterex.pro.config.CacheSourceProvider;
import com.galterex.pro.config.ProxyCacheHolder;
import com.miui.newhome.util.ThreadDispatcher;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes the head of a video into the player's disk cache ahead of playback, so that the player
 * (which reads through the same cache) starts from local data. Blocking: call it off the main
 * thread.
 */
public class VideoPreloader {
    private static final String TAG = "VideoPreloader";
    /**
     * Bytes fetched by {@link #prefetch(String)}: 512 × 1024.
     */
    private static final long PREFETCH_SIZE = 512L * 1024;

    private static volatile VideoPreloader sInstance;

    private final Context mContext;
    private final Map<String, CacheWriter> mRunning = new ConcurrentHashMap<>();

    public interface PreloadCallback {
        /**
         * Called once the head is cached or the attempt has ended, with the url that the player
         * should be given.
         */
        void onPreloaded(String cacheUrl);
    }

    private VideoPreloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static VideoPreloader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VideoPreloader.class) {
                if (sInstance == null) {
                    sInstance = new VideoPreloader(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The url under which the player finds the cached data: the url itself for the player's own
     * cache, or the local proxy's url when {@code useProxy} is set.
     */
    public String getCacheUrl(String url, boolean useProxy) {
        if (useProxy) {
            return ProxyCacheHolder.getProxy(mContext).getProxyUrl(url);
        }
        return url;
    }

    /**
     * Caches the first {@code size} bytes of {@code url} (all of it when size is not positive),
     * requested with {@code headers}.
     */
    public void preload(String url, Map<String, String> headers, long size, boolean canUseOkHttp,
            PreloadCallback callback) {
        if (url == null || mRunning.containsKey(url)) {
            return;
        }
        CacheDataSource dataSource = CacheSourceProvider.getCache(mContext, canUseOkHttp, headers).createDataSource();
        DataSpec dataSpec = new DataSpec(Uri.parse(url), 0, size > 0 ? size : -1);
        CacheWriter writer = new CacheWriter(dataSource, dataSpec, null, null);
        mRunning.put(url, writer);
        try {
            writer.cache();
        } catch (IOException e) {
            Log.w(TAG, "preload failed: " + url, e);
        } finally {
            mRunning.remove(url);
        }
        if (callback != null) {
            callback.onPreloaded(getCacheUrl(url, false));
        }
    }

    /**
     * Caches the first {@link #PREFETCH_SIZE} bytes in the background.
     */
    public void prefetch(String url) {
        ThreadDispatcher.getInstance().runInBackground(() -> preload(url, null, PREFETCH_SIZE, true, null));
    }

    public void cancelPreload(String url) {
        CacheWriter writer = url == null ? null : mRunning.remove(url);
        if (writer != null) {
            writer.cancel();
        }
    }
}
