package com.miui.newhome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The city the server places the device in is kept once the user has agreed to the terms, and not before. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocationHelperTest {

    @Test
    public void serverCityIsKeptAfterConsent() throws Exception {
        LocationHelper.getInstance().loadLocationInfo();
        assertTrue(TextUtils.isEmpty(LocationHelper.getInstance().getLastLocationCityCode()));

        new PrivacyAgreement().agreeCtaOnly();
        LocationHelper.getInstance().loadLocationInfo();
        assertTrue(Screens.waitFor(() -> "110000".equals(LocationHelper.getInstance().getLastLocationCityCode())));
        assertEquals("北京", LocationHelper.getInstance().getLastLocationProvinceName());
    }
}
