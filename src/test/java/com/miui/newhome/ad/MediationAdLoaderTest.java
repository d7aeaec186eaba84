package com.miui.newhome.ad;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** A draw ad slot that no ad source fills still completes the batch, before the timeout, and stays empty. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdLoaderTest {

    @Test
    public void drawSlotAnsweredNoAdCompletesTheBatch() throws Exception {
        AdFeedModel slot = new AdFeedModel();
        slot.adInfoVO = new AdModel();
        slot.adInfoVO.mediation = 1;
        slot.adInfoVO.tagId = "1.301.1.1";
        AtomicBoolean done = new AtomicBoolean();

        MediationAdLoader.create(1).loadFeedAds(Collections.singletonList(slot), () -> done.set(true));
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.get());
        assertNull(slot.adInfoVO.feedAd);
    }
}
