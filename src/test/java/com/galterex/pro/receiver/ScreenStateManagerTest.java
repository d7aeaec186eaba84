/*
 * Checks that ScreenStateManager fans screen-off and screen-on broadcasts out to its listeners.
 * Each event records the static screenState as it stands inside the callback, so the state must
 * already be updated before listeners run.
 */
package com.galterex.pro.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The screen broadcasts fan out to every listener, and the state follows them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateManagerTest {

    @Test
    public void screenOffAndOnReachListeners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        ScreenStateManager.getInstance(context).addListener(new ScreenStateManager.ScreenListener() {
            @Override
            public void onScreenOff() {
                // Appending screenState here shows its value at callback time: "off0" means 0 had
                // been stored before this listener ran.
                events.add("off" + ScreenStateManager.screenState);
            }

            @Override
            public void onScreenOn() {
                events.add("on" + ScreenStateManager.screenState);
            }

            @Override
            public void onScreentPresent() {
                events.add("present");
            }
        });

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast. poll then waits up to 5 seconds for the
        // event.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("off0", events.poll(5, TimeUnit.SECONDS));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // "on1" shows the state set to 1 before onScreenOn ran.
        assertEquals("on1", events.poll(5, TimeUnit.SECONDS));
    }
}
