package com.xiaomi.youpin.httpdnscore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * While the service is off, sends one query at a time; its success turns the service on again.
 */
class StatusProbe {
    private static final StatusProbe INSTANCE = new StatusProbe();

    private final AtomicBoolean probing = new AtomicBoolean(false);

    static StatusProbe getInstance() {
        return INSTANCE;
    }

    void probe(String host) {
        if (!probing.compareAndSet(false, true)) {
            return;
        }
        ThreadPool.getExecutor().submit(() -> {
            try {
                new TaskThread(host, QueryType.QUERY_HOST).run();
            } finally {
                probing.set(false);
            }
        });
    }
}
