package com.galterex.pro.config;

import android.util.Log;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import java.util.TreeSet;

/**
 * Evicts the least recently touched spans once currentSize exceeds maxCacheBytes. currentSize
 * grows in onSpanAdded() and shrinks in onSpanRemoved().
 */
public class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    /**
     * 按最后访问时间排序的span集合
     */
    private final TreeSet<CacheSpan> spans;

    //最近一次请求缓存移除的span
    private CacheSpan lastSpan;
    //最大缓存的bytes
    private final long maxCacheBytes;
    //当前已经缓存的bytes
    private long currentSize;

    public LeastRecentlyUsedCacheEvictor(long maxCacheBytes) {
        this.maxCacheBytes = maxCacheBytes;
        // Oldest lastTouchTimestamp comes first. Equal lastTouchTimestamp falls back to compareTo, so distinct spans are not merged
        // by the TreeSet.
        this.spans = new TreeSet<>((lhs, rhs) -> {
            long lastTouchTimestampDelta = lhs.lastTouchTimestamp - rhs.lastTouchTimestamp;
            if (lastTouchTimestampDelta == 0) {
                return lhs.compareTo(rhs);
            }
            return lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1;
        });
    }

    /**
     * Evicts spans until there is room for the given length.
     *
     * @param cache  The cache.
     * @param key    The key of the file.
     * @param position The start position in bytes.
     * @param length The length in bytes, or -1 if unknown, in which case nothing is evicted.
     */
    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        if (length != -1) {
            // Makes room before writing. With a maximum of 100, current 90 and length 20, spans
            // are evicted until current is 80 or less.
            evictUntil(cache, length);
        }

    }

    /**
     * Called when a {@link CacheSpan} in the {@link Cache} is removed.
     *
     * @param cache The cache from which the span was removed.
     * @param span  The removed span.
     */
    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        spans.remove(span);
        currentSize -= span.length;
    }

    /**
     * Called when a {@link CacheSpan} is added to the {@link Cache}.
     *
     * @param cache The cache to which the span is being added.
     * @param span  The span being added.
     */
    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        spans.add(span);
        currentSize += span.length;
        // requiredSpace 0 trims back to the limit once the new bytes are counted.
        evictUntil(cache, 0);
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        return true;
    }

    @Override
    public void onCacheInitialized() {

    }

    /**
     * Called when an existing {@link CacheSpan} in the {@link Cache} is updated.
     *
     * @param cache   The cache containing the updated span.
     * @param oldSpan The old span prior to the update.
     * @param newSpan The updated span.
     */
    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // Removing before adding keeps currentSize from counting the span twice, and it re-sorts
        // the span by its new lastTouchTimestamp.
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    private void evictUntil(Cache cache, long requiredSpace) {
        // Stops once the set is empty, even if the total is still over the limit.
        while (currentSize + requiredSpace > maxCacheBytes && !spans.isEmpty()) {
            // If the span passed to cache.removeSpan on the previous pass is still first, it is dropped
            // here so the loop cannot spin on it.
            if (spans.first() == lastSpan) {
                spans.remove(lastSpan);
                currentSize -= lastSpan.length;
                Log.d("MyLeastRecentlyUsedCacheEvictor", "The span remove by myself");
            } else {
                lastSpan = spans.first();
                cache.removeSpan(spans.first());
            }
        }
    }


}
