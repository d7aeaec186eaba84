/*
 * Exercises the times-task flow. ActiveTaskManager.requestTask fetches the tasks for a campaign
 * key and reports the campaign id. A TimesTaskTracker for one page then counts increments. When
 * the count reaches the target, the finished task comes back in a local broadcast with the action
 * action_times_change. The receiver is registered before anything starts so that the broadcast
 * cannot be missed.
 */
package com.miui.newhome.business.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.newhome.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A campaign's tasks are fetched and cached; counting a times task up to its target asks the
 * server to finish it, and the finished task is broadcast to the page timers.
 */
@RunWith(RobolectricTestRunner.class)
public class TimesTaskTrackerTest {

    @Test
    public void countingToTargetFinishesTheTask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.setCTAAgreedOnly(true);
        AtomicReference<String> activityId = new AtomicReference<>();
        // Set by the receiver and read by the test thread, so an AtomicReference is used.
        AtomicReference<ActiveTask.Task> finished = new AtomicReference<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finished.set((ActiveTask.Task) intent.getSerializableExtra("times_task"));
            }
        }, new IntentFilter("action_times_change"));

        // For the key 777_1 the reported id is 777, and the cache is then looked up by that id.
        ActiveTaskManager.requestTask("777_1", "newhome://main", activityId::set);
        // Idles the main looper and sleeps 20 ms, up to 100 times (about 2 s), since the id is
        // reported after a network answer.
        for (int i = 0; i < 100 && activityId.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("777", activityId.get());
        assertNotNull(ActiveTaskManager.findCachedTask("777"));

        TimesTaskTracker tracker = new TimesTaskTracker("author_manage");
        // the tracker loads the cached task in the background; the first count that it takes is saved
        for (int i = 0; i < 100 && !ActiveTaskManager.getCachedTaskJson().contains("\"currentTarget\":1"); i++) {
            Thread.sleep(20);
            // Each pass sends another count. The loop stops as soon as the cached JSON shows a
            // currentTarget of 1.
            tracker.onTimesIncrement("author_manage");
        }
        // One more count after the saved one brings the task to its target and starts the finish
        // request.
        tracker.onTimesIncrement("author_manage");
        // The finish is reported only after the server answers, so the looper is idled until the
        // broadcast has been received.
        for (int i = 0; i < 100 && finished.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(finished.get());
        assertEquals("follow2", finished.get().taskId);
        assertTrue(finished.get().isFinished);
        // The cache is updated as well, so a later read of the task also sees it finished.
        assertTrue(ActiveTaskManager.getCachedTaskJson().contains("\"isFinished\":true"));
    }
}
