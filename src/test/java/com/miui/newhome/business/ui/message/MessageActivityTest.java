/*
 * Puts messages into the message database through MessageUtil and waits for the unread count to
 * settle. It then opens the message list and checks the rows, their order, and how opening one
 * message and pressing back change the unread count. Database reads run on a spare thread. Each
 * wait both drains the paused main looper and sleeps, so work on the main looper and on other
 * threads can both move on.
 */
package com.miui.newhome.business.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.ui.message.data.Message;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The message center lists the messages of its database, newest first; opening one and leaving mark them read. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageActivityTest {

    /** Room refuses the main thread. */
    private static <T> T inBackground(Callable<T> call) throws Exception {
        // The result, or the exception the call threw, goes into a one-slot array that the lambda
        // can write; join makes the new thread's write visible here.
        Object[] result = new Object[1];
        Thread thread = new Thread(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                result[0] = e;
            }
        });
        thread.start();
        thread.join();
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    private static int unreadSoon(int expected) throws Exception {
        int unread = -1;
        // Up to 60 rounds of 50 ms of looper time plus 50 ms of real sleep, about 3 s. The start
        // value of -1 forces at least one read. The last count read is returned even if it never
        // reached the expected value, so the caller's assert shows it.
        for (int i = 0; i < 60 && unread != expected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            unread = inBackground(MessageUtil::getUnreadCount);
        }
        return unread;
    }

    /** Opens the message list and waits until it shows the given number of rows. */
    private static ActivityController<MessageActivity> openWithRows(int rows) throws InterruptedException {
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // The same 60-round wait, ending once the list has laid out at least the wanted number of
        // rows.
        for (int i = 0; i < 60 && list.getChildCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return controller;
    }

    @Test
    public void listsMessagesOpensOneAndMarksAllReadOnBack() throws Exception {
        long now = System.currentTimeMillis();
        // n1 is 1000 ms older than n2, so newest-first order puts n2, "Newer news", in the first
        // row.
        MessageUtil.insertMessageAsync(new Message("n1", "newhome://main/1/recommend", "Older news", now - 1000,
                null, null, "item_news_text", 1101, true, false, false));
        MessageUtil.insertMessageAsync(new Message("n2", "newhome://main/1/recommend", "Newer news", now,
                null, null, "item_news_text", 1101, true, false, false));
        assertEquals(2, unreadSoon(2));

        ActivityController<MessageActivity> controller = openWithRows(2);
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.message_item_title);
        assertEquals("Newer news", title.getText().toString());

        // Opening the first message marks only that one read, taking the count from 2 to 1; back
        // then marks the rest read and leaves 0.
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(1, unreadSoon(1));

        controller.get().onBackPressed();
        assertEquals(0, unreadSoon(0));
    }

    /** A message without a deep link is listed, and reporting its exposure does not crash the screen. */
    @Test
    public void messageWithoutDeepLinkIsShown() throws Exception {
        // Null is passed where the first test gives a newhome link, so this message has no link.
        MessageUtil.insertMessageAsync(new Message("n3", null, "No link news", System.currentTimeMillis(),
                null, null, "item_news_text", 1101, true, false, false));
        assertEquals(1, unreadSoon(1));

        RecyclerView list = openWithRows(1).get().findViewById(R.id.recycler_view);
        // A further second of looper time lets exposure reporting run before the row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView title = list.getChildAt(0).findViewById(R.id.message_item_title);
        assertEquals("No link news", title.getText().toString());
    }
}
