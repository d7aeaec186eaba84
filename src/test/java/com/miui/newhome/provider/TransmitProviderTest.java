/*
 * Uses two paths into the transmit provider: an insert followed by a query on the expose path, and
 * a call() that returns a Bundle. Message inserts are asynchronous, so the test polls call() until
 * the small-bell count reaches one or the loop runs out.
 */
package com.miui.newhome.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.business.ui.message.data.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher reaches the app through the transmit provider: exposed feeds are kept, unread Room messages counted. */
@RunWith(RobolectricTestRunner.class)
public class TransmitProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void keepsExposuresAndCountsUnreadMessages() throws Exception {
        Uri expose = Uri.parse("content://com.qxr.feed.transmitProvider/path_feed_expose");
        ContentValues values = new ContentValues();
        values.put("content_id", "c7");
        values.put("create_time", System.currentTimeMillis());
        context.getContentResolver().insert(expose, values);
        try (Cursor cursor = context.getContentResolver().query(expose, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The value was inserted under "content_id" but is read back from the cursor's
            // upper-case "CONTENT_ID" column.
            assertEquals("c7", cursor.getString(cursor.getColumnIndex("CONTENT_ID")));
        }

        // The two messages differ only in the three trailing flags. The test expects exactly one
        // of them to be counted as unread.
        MessageUtil.insertMessageAsync(new Message("m1", null, "New reply", 5L, null, null, null, 1101, true, false, false));
        MessageUtil.insertMessageAsync(new Message("m2", null, "Old reply", 4L, null, null, null, 1101, false, true, false));
        Bundle[] answer = new Bundle[1];
        // The loop stops once the count is at least 1, or after 50 rounds of 100 ms sleeps, about
        // 5 seconds.
        for (int i = 0; i < 50 && (answer[0] == null || answer[0].getInt("key_small_bell_count") < 1); i++) {
            Thread.sleep(100);
            // Each call runs on a new thread that is joined at once. This keeps the provider's
            // database read off the main thread, where Room refuses queries by default. The join
            // also makes answer[0] visible to the loop condition.
            Thread reader = new Thread(() -> answer[0] = context.getContentResolver().call(
                    Uri.parse("content://com.qxr.feed.transmitProvider"), "remote_call_small_bell_count", null, null));
            reader.start();
            reader.join();
        }
        // Two messages went in, and a count of exactly 1 shows that only one of them was counted.
        assertEquals(1, answer[0].getInt("key_small_bell_count"));
    }
}
