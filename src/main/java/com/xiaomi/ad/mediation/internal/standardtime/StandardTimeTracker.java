/*
 * Supplies a millisecond timestamp through a lazily created shared instance, normally read fresh
 * from the system clock on each call. If the clock reads zero or negative, a background timer
 * starts and adds 1000 to the stored value every second. From then on, calls skip the clock and
 * return that counter, which starts from the non-positive reading.
 */
package com.xiaomi.ad.mediation.internal.standardtime;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class StandardTimeTracker {
    public AtomicBoolean timerStarted = new AtomicBoolean(false);

    public long standardTime = -1;

    public static volatile StandardTimeTracker instance;

    public static StandardTimeTracker getInstance() {
        if (instance == null) {
            synchronized (StandardTimeTracker.class) {
                if (instance == null) {
                    instance = new StandardTimeTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 从本地获取时间；若本地时间无效，则启动每秒递增一秒的计时器
     */
    public long getStandardTime() {
        if (!timerStarted.get()) {
            standardTime = System.currentTimeMillis();
            if (standardTime <= 0) {
                // Only the caller that flips the flag from false to true starts the timer; a
                // concurrent caller that loses the race stores 0 instead.
                if (timerStarted.compareAndSet(false, true)) {
                    startTimer();
                } else {
                    standardTime = 0;
                }
            }
        }
        return standardTime;
    }

    public void startTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                advanceTime(StandardTimeTracker.this, 1000);
            }
        }, 1000, 1000);
    }

    public static long advanceTime(StandardTimeTracker tracker, long pastTime) {
        tracker.standardTime += pastTime;
        return tracker.standardTime;
    }
}
