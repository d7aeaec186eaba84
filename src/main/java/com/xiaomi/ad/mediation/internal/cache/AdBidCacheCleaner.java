/*
 * Debounces expiry of a bid in AdBidCache: each schedule call cancels the previous task, and 20 ms
 * later the newest task hands the latest bid id and data to owner.expire.
 */
package com.xiaomi.ad.mediation.internal.cache;

import com.galterex.pro.util.ThreadPools;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AdBidCacheCleaner {

    public static final String CLEAN_TASK_NAME = "AdBidCacheCleanTask";

    public AdBidCache owner;
    public Future pendingTask;
    public int bidId;
    public String bidData;
    private CleanTask currentTask;

    public AdBidCacheCleaner(AdBidCache owner) {
        this.owner = owner;
    }

    /**
     * Replaces any pending clean task with a new one that runs after a short delay.
     */
    public synchronized void schedule(int bidId, String bidData) {
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        this.bidId = bidId;
        this.bidData = bidData;
        currentTask = new CleanTask();
        pendingTask = ThreadPools.SCHEDULED_EXECUTOR.schedule(currentTask, 20L, TimeUnit.MILLISECONDS);
    }

    public class CleanTask implements Runnable {

        @Override
        public void run() {
            int id;
            String data;
            synchronized (AdBidCacheCleaner.this) {
                // Cancelling may not stop a task that has already started, so a superseded task
                // quits here; schedule(1, "a") then schedule(2, "b") before the first runs expires
                // only bid 2.
                if (currentTask != this) {
                    return;
                }
                currentTask = null;
                pendingTask = null;
                id = bidId;
                data = bidData;
            }
            // expire runs outside the lock, so schedule callers are not blocked meanwhile.
            owner.expire(id, data);
        }
    }
}
