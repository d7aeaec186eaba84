package com.miui.newhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A client bound to the live service starts live and asks for the user: live is not available
 * here, so the callback is answered with no user.
 */
@RunWith(RobolectricTestRunner.class)
public class TTLiveServiceTest {

    @Test
    public void boundClientIsAnsweredWithNoUser() throws Exception {
        TTLiveService service = Robolectric.buildService(TTLiveService.class).create().get();
        ITTLiveService live = ITTLiveService.Stub.asInterface(service.onBind(new Intent()));
        AtomicBoolean answeredEmpty = new AtomicBoolean();

        live.startLive();
        live.registerCallback(new ITTOpenUserInfoCallback.Stub() {
            @Override
            public void onUserInfo(String userId, String openId) {
                answeredEmpty.set(userId == null && openId == null);
            }
        });
        for (int i = 0; i < 100 && !answeredEmpty.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(answeredEmpty.get());
    }
}
