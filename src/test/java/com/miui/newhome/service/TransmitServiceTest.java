package com.miui.newhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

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
 * a network-quality report from its JSON, and nothing from a malformed report; a client in another
 * process, whose binder has no local interface, reaches it through the stub's transactions.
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

    @Test
    public void clientInAnotherProcessReachesOneTrack() {
        Settings.setCTAAgreedOnly(true);
        OneTrackUtil.getInstance().init();
        TransmitService service = Robolectric.buildService(TransmitService.class).create().get();
        IBinder stub = service.onBind(new Intent());
        // The host's side of the bind: a binder without the local interface that hands each call
        // on as a parcel.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        TransmitInterface transmit = TransmitInterface.TransmitStub.asInterface(remote);

        transmit.trackOneTrack("launcher_feed_hide", Collections.singletonMap("channel", "video"));

        OneTrack.Event event = OneTrackUtil.getOneTrack().getEvents().stream()
                .filter(e -> "launcher_feed_hide".equals(e.name)).findFirst().orElseThrow(AssertionError::new);
        assertEquals("video", event.params.get("channel"));
    }
}
