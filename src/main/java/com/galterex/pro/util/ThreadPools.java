/*
 * One shared scheduled executor, which never has more than two core threads.
 */
package com.galterex.pro.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared executors of the ad mediation layer.
 */
public final class ThreadPools {
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "mediation-scheduled");
        // The threads are daemons, so queued or scheduled tasks do not keep the process's JVM
        // alive.
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPools() {
    }
}
