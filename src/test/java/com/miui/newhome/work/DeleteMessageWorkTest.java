/*
 * Stores one message eight days old and one six days old, waits until both can be read back, then
 * enqueues the periodic work and runs the main looper until the old one is gone. Each read of the
 * stored messages runs on a new thread that the test joins. Both waits poll with a bound, so a
 * slow insert or delete still gets time without the test hanging.
 */
package com.miui.newhome.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.business.ui.message.data.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The daily clean-up work drops the messages older than a week and keeps the newer ones. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMessageWorkTest {

    private static List<Message> stored() throws InterruptedException {
        Object[] result = new Object[1];
        // A lambda can't assign a local variable, so the one-element array carries the list out;
        // join also makes that write visible to the test thread.
        Thread reader = new Thread(() -> result[0] = MessageUtil.INSTANCE.getAllMessages());
        reader.start();
        reader.join();
        @SuppressWarnings("unchecked")
        List<Message> messages = (List<Message>) result[0];
        return messages;
    }

    @Test
    public void periodicWorkDeletesMessagesOlderThanAWeek() throws Exception {
        long now = System.currentTimeMillis();
        // The L suffix keeps the millisecond product in long arithmetic; eight days is 691,200,000
        // ms.
        MessageUtil.insertMessageAsync(new Message("old", null, "Eight days ago", now - 8L * 24 * 3600 * 1000,
                null, null, null, 1101, true, false, false));
        MessageUtil.insertMessageAsync(new Message("new", null, "Six days ago", now - 6L * 24 * 3600 * 1000,
                null, null, null, 1101, true, false, false));
        // insertMessageAsync returns before the rows are written, so this polls up to 50 times at
        // 50 ms, about 2.5 s, until both are there.
        for (int i = 0; i < 50 && stored().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, stored().size());

        // Enqueuing the periodic work is enough for it to run here; the loop below gives it time.
        WorkEnqueuer.enqueuePeriodic(RuntimeEnvironment.getApplication());
        // Each round idles the paused main looper, so anything the work queued there runs, for up
        // to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && stored().size() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<Message> left = stored();
        // Eight days is past the one-week cut-off and six days is inside it, so only the message
        // with content id "new" must remain.
        assertEquals(1, left.size());
        assertEquals("new", left.get(0).getContentId());
    }
}
