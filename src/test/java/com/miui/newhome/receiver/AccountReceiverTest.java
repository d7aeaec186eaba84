/*
 * Sends the accounts-changed broadcast twice through the application and counts the logout
 * broadcasts that Robolectric's shadow application has recorded. Update type 2 must produce none.
 * Type 1 with a wipe bundle must produce exactly one. The receiver's work may finish off the main
 * thread, so the test alternates real sleeps with idling the paused main looper.
 */
package com.miui.newhome.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The system's account-removed broadcast reaches the AccountReceiver that the app registers at its start, which logs out locally once and says so. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountReceiverTest {

    /**
     * The shadow's list of broadcast intents covers everything sent since the application started.
     * A count of 0 before the second broadcast and 1 after it therefore shows that only the second
     * one logged out.
     */
    private static int logouts(Application app) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS".equals(intent.getAction())) count++;
        }
        return count;
    }

    @Test
    public void accountRemovedLogsOutOnlyForUpdateTypeOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED").putExtra("extra_update_type", 2));
        // The 300 ms sleep plus an idle gives any background work from the ignored type-2 change
        // time to post, so the zero check does not pass just by running early.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, logouts(app));

        Bundle wipe = new Bundle();
        wipe.putBoolean("extra_wipe_data", true);
        app.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED")
                .putExtra("extra_update_type", 1).putExtra("extra_bundle", wipe));
        // The loop polls for up to 300 rounds of 10 ms, about 3 seconds.
        for (int i = 0; i < 300 && logouts(app) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Once the first logout has appeared, a further 300 ms wait and idle let a second logout
        // show up if one were sent. The count of 1 then rules out duplicates.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one logout a change", 1, logouts(app));
    }
}
