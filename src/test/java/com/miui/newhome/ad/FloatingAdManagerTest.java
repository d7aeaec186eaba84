package com.miui.newhome.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.newhome.view.activities.ActivityModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating campaign keeps to its caps: a capped one shows until its exposures reach the cap,
 * one with an interval not again within it, and an image falls back to an 8-hour interval.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingAdManagerTest {

    @Test
    public void campaignsKeepToTheirFrequencyCaps() throws Exception {
        ActivityModel capped = new ActivityModel();
        capped.setId(11);
        capped.setFrequencyExposeCount(2);
        assertTrue(FloatingAdManager.shouldShowActivity(capped));
        FloatingAdManager.recordExposure(capped);
        assertTrue(FloatingAdManager.shouldShowActivity(capped));
        FloatingAdManager.recordExposure(capped);
        assertFalse(FloatingAdManager.shouldShowActivity(capped));

        ActivityModel spaced = new ActivityModel();
        spaced.setId(12);
        spaced.setFrequencyInterval(1);
        assertTrue(FloatingAdManager.shouldShowActivity(spaced));
        FloatingAdManager.recordExposure(spaced);
        Thread.sleep(5);
        assertFalse(FloatingAdManager.shouldShowActivity(spaced));

        ActivityModel image = new ActivityModel();
        image.setId(13);
        assertTrue(FloatingAdManager.shouldShowImageActivity(image));
        image.setFrequencyInterval(-1);
        FloatingAdManager.recordExposure(image);
        Thread.sleep(5);
        assertFalse(FloatingAdManager.shouldShowImageActivity(image));
    }
}
