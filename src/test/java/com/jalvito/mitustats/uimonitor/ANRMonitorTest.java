/*
 * Checks the main-thread stall watchdog. A monitor with a 2 s timeout and a listener that queues
 * each reported stack is started. The test thread, the main thread here, then sleeps in 1 s steps
 * without draining its looper and polls the queue after each step. The loop ends on the first
 * stack or after six steps. The stack must name this test method, and the queue must be empty
 * afterward, so only one report arrived.
 */
package com.jalvito.mitustats.uimonitor;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A main thread that stops answering for the timeout is reported once, with its stack. */
@RunWith(RobolectricTestRunner.class)
public class ANRMonitorTest {

    @Test
    public void stalledMainThreadIsReportedWithItsStack() throws Exception {
        // Bounded at four: add throws if a fifth stack arrives before being polled.
        BlockingQueue<String> stacks = new ArrayBlockingQueue<>(4);
        ANRMonitor monitor = new ANRMonitor(RuntimeEnvironment.getApplication())
                .setConfigProvider(new ANRMonitor.ConfigProvider() {
                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public int getTimeoutSeconds() {
                        return 2;
                    }
                })
                .setListener(new ANRMonitor.AnrListener() {
                    @Override
                    public void onAnrDetected(String stack) {
                        stacks.add(stack);
                    }

                    @Override
                    public void onTick(int i) {
                    }
                });

        monitor.start();
        // This test runs on the main thread and blocks it for 6 s without letting its looper run:
        // the heartbeat stays unanswered.
        String stack = null;
        for (int i = 0; i < 6 && stack == null; i++) {
            SystemClock.sleep(1000);
            stack = stacks.poll(200, TimeUnit.MILLISECONDS);
        }
        monitor.stop();

        assertTrue(stack, stack != null && stack.contains("stalledMainThreadIsReportedWithItsStack"));
        // Checked after stop, so any second report made during the stall would still be queued
        // here.
        assertTrue(stacks.isEmpty());
    }
}
