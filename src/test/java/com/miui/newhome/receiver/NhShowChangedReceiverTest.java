/*
 * Sends the show-changed broadcast to this package twice, first without the extra and then with
 * is_show_newhome false. It reads the outcome from the "mipush" shared preferences: reg_id is set
 * after registering and cleared after unregistering. Register requests are counted among the
 * broadcasts the shadow application recorded, by their command_message extra.
 */
package com.miui.newhome.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.miui.newhome.base.Settings;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The show-changed broadcast registers push, once, when the content center is shown (the extra
 * missing counts as shown) and unregisters it when hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class NhShowChangedReceiverTest {

    @Test
    public void shownRegistersAndHiddenUnregistersPush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.setCTAAgreedOnly(true);
        SharedPreferences push = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);

        // setPackage limits delivery to this app's receivers. Leaving out is_show_newhome is the
        // case that must register.
        context.sendBroadcast(new Intent("com.qxr.feed.action.REMOVE_NEWHOME").setPackage(context.getPackageName()));
        waitFor(() -> push.getString("reg_id", null) != null);
        assertNotNull(push.getString("reg_id", null));
        // The extra 200 ms sleep and idle give a duplicate register request time to appear before
        // the count.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Each recorded broadcast maps to its command_message extra. Broadcasts without one give
        // null and fail the instanceof test, so only "register" commands are counted.
        assertEquals(1, shadowOf((Application) context).getBroadcastIntents().stream()
                .map(i -> i.getSerializableExtra("command_message"))
                .filter(m -> m instanceof MiPushCommandMessage && "register".equals(((MiPushCommandMessage) m).getCommand()))
                .count());

        context.sendBroadcast(new Intent("com.qxr.feed.action.REMOVE_NEWHOME").setPackage(context.getPackageName())
                .putExtra("is_show_newhome", false));
        // The test waits for the unregister to remove reg_id.
        waitFor(() -> push.getString("reg_id", null) == null);
        assertNull(push.getString("reg_id", null));
    }

    /**
     * waitFor() polls for up to 100 rounds of idle plus 20 ms, about 2 seconds. It returns without
     * failing, so the assertion that follows reports the result.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
