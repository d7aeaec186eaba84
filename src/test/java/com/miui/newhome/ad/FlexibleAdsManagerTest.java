/*
 * Builds one flexible ad slot by hand and asks the singleton manager to fill it with an empty list
 * of local ads. The callback is polled for on the main looper, and then the test checks that it
 * got a null ad and that the manager reports no valid cached ad.
 */
package com.miui.newhome.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** A flexible ad slot asks the server for ads; with none to give, the slot is answered "no ad" and nothing is cached. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleAdsManagerTest {

    @Test
    public void slotWithoutServerAdsIsAnsweredNoAd() throws Exception {
        AdFeedModel slot = new AdFeedModel();
        slot.adInfoVO = new AdModel();
        // Template ids are given as one string separated by semicolons.
        slot.adInfoVO.flexibleTemplateIds = "2.2;2.5";
        slot.adInfoVO.path = "recommend";
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<AdModel> ad = new AtomicReference<>();

        // The callback records the ad it is given and marks the slot answered, so a null reply can
        // be told apart from no reply at all.
        FlexibleAdsManager.getInstance().checkNeedFillLocalAds2(slot, new ArrayList<>(), adModel -> {
            ad.set(adModel);
            answered.set(true);
        });
        // Polls for up to about two seconds, 100 rounds of a looper drain and a 20 ms sleep.
        for (int i = 0; i < 100 && !answered.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(answered.get());
        assertNull(ad.get());
        // Nothing may be cached for later slots after an empty answer.
        assertFalse(FlexibleAdsManager.getInstance().hasValidAd2());
    }
}
