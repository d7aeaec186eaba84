/*
 * Tests entertain location and daily config against a local server, and first requires ApiClient's
 * base URL to point at 127.0.0.1. One case asks for the location before and after consent, then
 * polls until both the city and the config callback arrive. The other two mark a config key as not
 * fetched today and track two exposures, which must not be sent. They then mark it fetched,
 * release the held events, and expect both item ids sent in order. The fetch date lives in local
 * preferences under a prefix plus the key, and both held-event cases clear it at the end.
 */
package com.miui.entertain.feed.utils;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * Entertain config and location come from the server through ApiClient, once a day and only after consent; events
 * tracked before the day's config are held and then all sent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainLocationTest {

    @Test
    public void locationAfterConsentAndDailyConfig() throws Exception {
        assertTrue(ApiClient.baseUrl.startsWith("http://127.0.0.1:"));
        EntertainLocation.getInstance().requestLocation();
        // Gives any request 300 ms to run; the city must still be null because consent is off.
        run(300);
        assertNull("nothing before consent", EntertainLocation.getInstance().getCity());

        Settings.setCTAAgreedOnly(true);
        EntertainLocation.getInstance().requestLocation();
        AtomicReference<Boolean> result = new AtomicReference<>();
        EntertainConfigUtils.requestConfig("card", result::set, null);
        // Up to 100 steps of 50 ms, about 5 s, ending as soon as both the city and the config
        // result are set.
        for (int i = 0; i < 100 && (EntertainLocation.getInstance().getCity() == null || result.get() == null); i++) {
            run(50);
        }
        // The city must be a real name, neither empty nor the unconnected marker.
        assertFalse(EntertainLocation.getInstance().getCity().isEmpty() || "unconnected".equals(EntertainLocation.getInstance().getCity()));
        // The request's callback reports false, yet the key still counts as fresh right after.
        assertFalse(result.get());
        assertFalse(EntertainConfigUtils.isConfigExpired("card"));
    }

    @Test
    public void cardEventsHeldUntilTheDailyConfigAreAllSent() throws Exception {
        EntertainTracker tracker = EntertainTracker.getInstance();
        tracker.initOneTrack();
        markConfigFetched("card", false);
        tracker.trackEvent("content_item_expose", item("1"));
        tracker.trackEvent("content_item_expose", item("2"));
        // Nothing reaches the OneTrack recorder while the day's config is missing.
        assertTrue(EntertainTracker.oneTrack.getEvents().isEmpty());

        markConfigFetched("card", true);
        tracker.flushPendingEvents();
        // Cleared right after the flush, so later cases start with the config not fetched.
        markConfigFetched("card", false);

        assertEquals(Arrays.asList("1", "2"), sentItemIds(EntertainTracker.oneTrack));
    }

    @Test
    public void videoEventsHeldUntilTheDailyConfigAreAllSent() throws Exception {
        EntertainVideoFeedOneTrack tracker = EntertainVideoFeedOneTrack.getInstance();
        tracker.init();
        markConfigFetched("minivideo", false);
        tracker.trackEvent("content_item_expose", item("1"), 3);
        tracker.trackEvent("content_item_expose", item("2"), 3);
        assertTrue(EntertainVideoFeedOneTrack.mOneTrack.getEvents().isEmpty());

        markConfigFetched("minivideo", true);
        // clearFilter, given the same 3 passed to trackEvent, is what releases the held video
        // events here.
        tracker.clearFilter(3);
        markConfigFetched("minivideo", false);

        assertEquals(Arrays.asList("1", "2"), sentItemIds(EntertainVideoFeedOneTrack.mOneTrack));
    }

    /** Records the key's config as fetched today, or as not fetched yet; each case ends with not fetched yet. */
    private static void markConfigFetched(String key, boolean today) {
        PreferenceUtil.getLocalInstance().setString(EntertainConfigUtils.CONFIG_SUCCESS_TIME_KEY + key,
                today ? TimeUtil.formatTimeYMD(System.currentTimeMillis()) : "");
    }

    private static Map<String, Object> item(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", id);
        return params;
    }

    private static List<Object> sentItemIds(OneTrack oneTrack) {
        // Reads each recorded event's item_id param in send order; an event without one yields
        // null in the list.
        return oneTrack.getEvents().stream().map(e -> e.params.get("item_id")).collect(Collectors.toList());
    }
}
