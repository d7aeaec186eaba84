package com.galterex.pro.feedview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galterex.pro.cache.CacheStorageProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A mini video about to play: its real url comes from the server and the whole (small) video is
 * written ahead into the cache the player reads through.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUrlResolverTest {

    @Test
    public void playVideoResolvesTheUrlAndCachesTheVideoAhead() throws Exception {
        // as the consent screen does when the user agrees
        Settings.setCTAAgreedOnly(true);
        Context context = RuntimeEnvironment.getApplication();
        HomeVideoModel video = new HomeVideoModel();
        video.setId("video-2");

        VideoUrlResolver.getInstance(context).playVideo(video);
        Cache cache = CacheStorageProvider.getCache(context);
        for (int i = 0; i < 500 && cachedBytes(cache, video.realVideoUrl) < 16044; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(video.realVideoUrl, video.realVideoUrl.endsWith("/video/video-2.wav"));
        assertEquals(16044, cachedBytes(cache, video.realVideoUrl));
    }

    private static long cachedBytes(Cache cache, String url) {
        long bytes = 0;
        if (url != null) {
            for (CacheSpan span : cache.getCachedSpans(url)) {
                bytes += span.length;
            }
        }
        return bytes;
    }
}
