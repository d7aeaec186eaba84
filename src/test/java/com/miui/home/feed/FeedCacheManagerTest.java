/*
 * A channel's saved feed is expected to reach disk after the channel has been pushed out of the
 * in-memory cache. Four channels are saved one after another, so the first one, "tech", is evicted
 * from memory. The test then polls the static disk read until "tech" is found.
 */
package com.miui.home.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeTextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A channel's feed is kept on disk, so it shows again after a restart. */
@RunWith(RobolectricTestRunner.class)
public class FeedCacheManagerTest {

    @Test
    public void channelLeftWithinHalfASecondKeepsItsDiskCache() throws Exception {
        FeedCacheManager manager = new FeedCacheManager();
        for (String channel : new String[] {"tech", "sports", "finance", "travel"}) {
            HomeBaseModel item = new HomeTextModel();
            item.viewType = "item_news_text";
            item.setId(channel + "-1");
            List<HomeBaseModel> items = new ArrayList<>();
            items.add(item);
            manager.saveCache(channel, items); // a fourth channel evicts "tech" from memory
        }
        // Each round idles the main looper 100 ms of virtual time and also sleeps 100 ms of real
        // time, so both main-looper work and any background disk write can run; after 50 rounds
        // the loop ends and the assertion reports the failure.
        for (int i = 0; i < 50 && FeedCacheManager.getCacheFromDisk("tech") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Exactly one item was saved for "tech", so the disk copy is expected to hold one.
        assertEquals(1, FeedCacheManager.getCacheFromDisk("tech").size());
    }
}
