/*
 * Hands out one ExoPlayer SimpleCache per process, built on first request under the class lock in
 * a video-cache directory with a least-recently-used evictor. Later calls return the same
 * instance.
 */
package com.galterex.pro.cache;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.galterex.pro.config.LeastRecentlyUsedCacheEvictor;
import com.galterex.pro.storage.StorageUtils;

/**
 * The one video cache of the process, on disk under the app's cache directory.
 */
public class CacheStorageProvider {
    private static final String VIDEO_CACHE_DIR = "video-cache";
    /**
     * 512 × 1024 × 1024 bytes.
     */
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;

    /**
     * Set only inside getCache, whose class lock keeps two threads from each building a cache on
     * the same directory.
     */
    private static Cache sCache;

    /**
     * Null when the cache directory cannot be opened.
     */
    public static synchronized Cache getCache(Context context) {
        if (sCache == null) {
            // The application context is kept so the cache holds no activity.
            Context appContext = context.getApplicationContext();
            try {
                sCache = new SimpleCache(StorageUtils.getCacheDirectory(appContext, VIDEO_CACHE_DIR),
                        new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES), new ExoDatabaseProvider(appContext));
            } catch (IllegalStateException e) {
                // Nothing is stored on failure, so the next call tries to build the cache again.
                return null;
            }
        }
        return sCache;
    }
}
