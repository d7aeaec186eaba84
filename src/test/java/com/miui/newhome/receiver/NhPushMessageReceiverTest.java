/*
 * Calls the receiver's pass-through handler directly with three JSON payloads in order and checks
 * the effects of each one. The effects are read from the message store through MessageUtil, the
 * local preferences, NotificationMailHelper and the shadow NotificationManager. Inserts and
 * deletes finish asynchronously, so soon() polls each read until its predicate holds. The order
 * matters, because the 1102 payload removes the message with contentId c1 that the 1101 payload
 * added.
 */
package com.miui.newhome.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.business.ui.message.data.Message;
import com.miui.newhome.db.NotificationMailHelper;
import com.miui.newhome.util.PreferenceUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

/** Push payloads through the receiver: a message (1101) goes into the message database, 1102 takes it out, a mail is kept, counted and shown. */
@RunWith(RobolectricTestRunner.class)
public class NhPushMessageReceiverTest {

    /**
     * soon() runs read on a new thread, joins it and tests the result, up to 60 times with 50 ms
     * between tries, about 3 seconds. An exception from read counts as null, which means not done.
     * After the last try it returns the last value, even null or one that fails done, so the
     * caller's assertion reports the real state.
     */
    private static <T> T soon(Callable<T> read, java.util.function.Predicate<T> done) throws Exception {
        // The one-slot array lets the lambda hand its result back. join() makes the write visible
        // before the cast.
        Object[] result = new Object[1];
        for (int i = 0; i < 60; i++) {
            // Each read runs on its own thread so that database queries stay off the main thread
            // the test runs on.
            Thread reader = new Thread(() -> {
                try {
                    result[0] = read.call();
                } catch (Exception e) {
                    result[0] = null;
                }
            });
            reader.start();
            reader.join();
            @SuppressWarnings("unchecked")
            T value = (T) result[0];
            if (value != null && done.test(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    @Test
    public void messagePushesFillAndEmptyTheMessageCenterAndMailsAreKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NhPushMessageReceiver receiver = new NhPushMessageReceiver();
        receiver.onReceivePassThroughMessage(context, new MiPushMessage("p1", "Big news", "Read it",
                "{\"msgType\":1101,\"deepLink\":\"newhome://main/1/recommend\",\"trackVo\":{\"contentId\":\"c1\"}}"));
        // The predicate is done once the store holds at least one message.
        List<Message> messages = soon(MessageUtil.INSTANCE::getAllMessages, list -> !list.isEmpty());
        assertEquals(1, messages.size());
        assertEquals("c1", messages.get(0).getContentId());
        assertEquals("Big news", messages.get(0).getTitle());
        // The 1101 payload is also expected to record "push" under "entry" in the local
        // preferences.
        assertEquals("push", PreferenceUtil.getLocalInstance().getString("entry", null));

        // This payload has no title or description and names only contentId c1, the message added
        // above.
        receiver.onReceivePassThroughMessage(context, new MiPushMessage("p2", null, null,
                "{\"msgType\":1102,\"trackVo\":{\"contentId\":\"c1\"}}"));
        // The poll is done once the store is empty again.
        assertTrue(soon(MessageUtil.INSTANCE::getAllMessages, List::isEmpty).isEmpty());

        receiver.onReceivePassThroughMessage(context, new MiPushMessage("p3", "Mail", null,
                "{\"msgType\":43,\"msgItem\":{\"publisherName\":\"Ann\",\"msgText\":\"Hello\"}}"));
        // Type 43 is the mail payload. The helper's count is compared as a long.
        assertEquals(1L, (long) soon(NotificationMailHelper::count, n -> n > 0));
        assertEquals("Ann", NotificationMailHelper.findAll().get(0).getPublisherName());
        assertEquals(1, PreferenceUtil.getLocalInstance().getInt("key_notification_count_mail", 0));
        // getAllNotifications covers the whole test. A size of 1, titled "Mail", therefore also
        // shows that the two message payloads posted no notification.
        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Mail", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
