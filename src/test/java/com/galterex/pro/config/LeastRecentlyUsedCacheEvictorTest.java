/*
 * Checks that a SimpleCache capped at 100 bytes by LeastRecentlyUsedCacheEvictor evicts by last
 * access. Three spans are written through the write helper, and "first" is read between the second
 * and third writes. That read is what sets which older span is evicted. Sleeps keep each access
 * time distinct.
 */
package com.galterex.pro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The video cache keeps under its size by dropping the span touched longest ago.
 */
@RunWith(RobolectricTestRunner.class)
public class LeastRecentlyUsedCacheEvictorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writingPastTheLimitDropsTheLeastRecentlyReadSpan() throws Exception {
        ExoDatabaseProvider database = new ExoDatabaseProvider(RuntimeEnvironment.getApplication());
        // With a 100-byte limit, spans of 60 and 30 fit (90). Adding 30 more makes 120, so one
        // span has to go.
        SimpleCache cache = new SimpleCache(folder.newFolder(), new LeastRecentlyUsedCacheEvictor(100), database);
        write(cache, "first", 60);
        write(cache, "second", 30);
        // Reading "first" makes "second" the span touched longest ago.
        assertTrue(cache.startReadWrite("first", 0, 60).isCached);
        // The pause gives the read of "first" an earlier access time than the write that follows,
        // so the order between spans is not a tie.
        Thread.sleep(5);

        write(cache, "third", 30);

        assertFalse(cache.getCachedSpans("first").isEmpty());
        assertTrue(cache.getCachedSpans("second").isEmpty());
        // "second" (30) is evicted: 60 + 30 + 30 - 30 = 90, which is under the limit of 100.
        assertEquals(90, cache.getCacheSpace());
        cache.release();
        database.close();
    }

    /**
     * Writes length zero bytes under key at offset 0. startReadWrite locks the hole, startFile and
     * commitFile add the data, and releaseHoleSpan frees the lock. The hole must be released, or
     * later reads and writes of that key would find it still locked.
     */
    private static void write(SimpleCache cache, String key, int length) throws Exception {
        CacheSpan hole = cache.startReadWrite(key, 0, length);
        File file = cache.startFile(key, 0, length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[length]);
        }
        cache.commitFile(file, length);
        cache.releaseHoleSpan(hole);
        // Each write ends with a pause so spans written back to back do not share an access time.
        Thread.sleep(5);
    }
}
