package com.xiaomi.youpin.httpdnscore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the queries, a few at a time, on daemon threads.
 */
class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "httpdns");
        thread.setDaemon(true);
        return thread;
    });

    static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
