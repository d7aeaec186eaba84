package com.miui.newhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galterex.pro.ipc.TransmitInterface;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.OneTrackUtil;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A bound client's events reach OneTrack through the service: a plain event for the home style,
 * a network-quality report from its JSON, and nothing from a malformed report.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmitServiceTest {

    @Test
    public void boundClientEventsReachOneTrack() throws Exception {
        Settings.setCTAAgreedOnly(true);
        OneTrackUtil.getInstance().init();
        TransmitService service = Robolectric.buildService(TransmitService.class).create().get();
        TransmitInterface transmit = TransmitInterface.TransmitStub.asInterface(service.onBind(new Intent()));

        transmit.trackOneTrack("launcher_feed_show", Collections.singletonMap("channel", "recommend"));
        transmit.trackNetAvaliable("{\"scheme\":\"https\",\"host\":\"feed\",\"resulttype\":\"SUCCESS\",\"responsecode\":200}");
        transmit.trackNetAvaliable("not json");

        OneTrack oneTrack = OneTrackUtil.getOneTrack();
        for (int i = 0; i < 100 && oneTrack.getServiceQualityEvents().isEmpty(); i++) {
            Thread.sleep(20);
        }
        OneTrack.Event event = oneTrack.getEvents().stream()
                .filter(e -> "launcher_feed_show".equals(e.name)).findFirst().orElseThrow(AssertionError::new);
        assertEquals("recommend", event.params.get("channel"));
        assertTrue(event.params.containsKey("session"));
        assertEquals(1, oneTrack.getServiceQualityEvents().size());
    }
}
