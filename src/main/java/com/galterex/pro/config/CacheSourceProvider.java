/*
 * Builds ExoPlayer data source factories for HTTP media: plain HTTP factories wrapped in
 * DefaultDataSourceFactory, and one process-wide CacheDataSource.Factory that reads through the
 * storage cache from CacheStorageProvider. Each getCache call puts a freshly built upstream onto
 * that shared factory, and releaseCache drops it so the next call rebuilds it.
 */
package com.galterex.pro.config;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.galterex.pro.cache.CacheStorageProvider;

import java.util.Map;

/**
 * Provider for ExoPlayer data source factories.
 */
public class CacheSourceProvider {


    /**
     * Created lazily by getCache and kept until releaseCache. Its cache and flags are set only on
     * creation, but its upstream is replaced on every call.
     */
    private static CacheDataSource.Factory sharedCache;

    public static synchronized CacheDataSource.Factory getCache(Context context, boolean canUseOkHttp, Map<String,String> headers ) {
        if (sharedCache == null) {
            sharedCache = new CacheDataSource.Factory();
            // If CacheStorageProvider gives null, no cache is set on the factory.
            if (CacheStorageProvider.getCache(context) != null) {
                sharedCache.setCache(CacheStorageProvider.getCache(context));
            }
            // FLAG_BLOCK_ON_CACHE makes a read wait while the cache is locked by another writer,
            // and FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache error.
            sharedCache.setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }
        // The factory is shared, so every caller holding it gets the headers and upstream of the
        // most recent call.
        sharedCache.setUpstreamDataSourceFactory(createDataSourceFactory(context, canUseOkHttp,headers));
        return sharedCache;
    }

    public static DataSource.Factory createDataSourceFactory(final Context context, final boolean canUseOkHttp,Map<String,String> headers ) {
        return new DefaultDataSourceFactory(context,  createUpstreamFactory(context, canUseOkHttp,headers)
        );
    }

    private static DefaultHttpDataSource.Factory createUpstreamFactory(Context context, boolean canUseOkHttp,Map<String,String> headers) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        // When canUseOkHttp is true, no transfer listener is attached and the bandwidth meter
        // built above goes unused.
        return createHttpFactory(Util.getUserAgent(context, context.getApplicationInfo().name), canUseOkHttp ? null : bandwidthMeter,headers);
    }

    private static DefaultHttpDataSource.Factory createHttpFactory(String userAgent, TransferListener listener ,Map<String,String> headers) {
        DefaultHttpDataSource.Factory f = new DefaultHttpDataSource.Factory();
        f.setUserAgent(userAgent);
        f.setTransferListener(listener);
        f.setAllowCrossProtocolRedirects(true);
        // With null headers, no default request properties are set.
        if(headers!=null){
            f.setDefaultRequestProperties(headers);
        }
        return f;
    }

    /**
     * Only the reference is cleared. The next getCache call builds a new factory.
     */
    public static synchronized void releaseCache() {
        sharedCache = null;
    }
}
