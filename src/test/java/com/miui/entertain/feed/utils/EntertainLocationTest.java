package com.miui.entertain.feed.utils;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.miui.newhome.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

/** Entertain config and location come from the server through ApiClient, once a day and only after consent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainLocationTest {

    @Test
    public void locationAfterConsentAndDailyConfig() throws Exception {
        assertTrue(ApiClient.baseUrl.startsWith("http://127.0.0.1:"));
        EntertainLocation.getInstance().requestLocation();
        run(300);
        assertNull("nothing before consent", EntertainLocation.getInstance().getCity());

        Settings.setCTAAgreedOnly(true);
        EntertainLocation.getInstance().requestLocation();
        AtomicReference<Boolean> result = new AtomicReference<>();
        EntertainConfigUtils.requestConfig("card", result::set, null);
        for (int i = 0; i < 100 && (EntertainLocation.getInstance().getCity() == null || result.get() == null); i++) {
            run(50);
        }
        assertFalse(EntertainLocation.getInstance().getCity().isEmpty() || "unconnected".equals(EntertainLocation.getInstance().getCity()));
        assertFalse(result.get());
        assertFalse(EntertainConfigUtils.isConfigExpired("card"));
    }
}
