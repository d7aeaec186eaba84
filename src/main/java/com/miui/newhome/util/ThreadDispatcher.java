/*
 * Lazily creates one shared dispatcher that owns a Handler on the main looper and a fixed pool of
 * worker threads. Main-thread methods post, delay or cancel runnables through the Handler.
 * Background work goes straight to the pool, or, when delayed, through a main-thread stub that
 * submits it to the pool once the delay ends. Each post times its own enqueue and logs when it
 * exceeds MIN_LOG_DURATION.
 */
package com.miui.newhome.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The thread dispatch center to schedule the thread in application
 */
public class ThreadDispatcher {
    private static final String TAG = "ThdDp";

    /**
     * Threshold in milliseconds above which enqueue or construction time is logged.
     */
    private static final int MIN_LOG_DURATION = 20;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * For example, 8 processors give 17 pool threads.
     */
    private static final int CORE_POOL_SIZE = 2 * CPU_COUNT + 1;

    private static ThreadDispatcher sInstance = null;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService pool;

    // atomic int as thread id
    private AtomicInteger idAtomicInteger = new AtomicInteger(1);

    private ThreadDispatcher() {
        LogUtil.w(TAG, "ThreadDispatcher()");
        long first = System.currentTimeMillis();

        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Thread numbers start at 1 and grow across every thread the pool creates.
                return new Thread(runnable, "FeedTask #" + idAtomicInteger.getAndIncrement());
            }
        };
        pool = Executors.newFixedThreadPool(CORE_POOL_SIZE, factory);

        long cost = System.currentTimeMillis() - first;
        if (cost > MIN_LOG_DURATION) {
            Log.w(TAG, "ThreadDispatcher cost time = " + cost);
        }
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized ThreadDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadDispatcher();
        }
        return sInstance;
    }

    public void postDelayToMainThread(Runnable runnable, long delayMillis) {
        if (mainHandler != null) {
            long start = System.currentTimeMillis();
            mainHandler.postDelayed(runnable, delayMillis);
            long cost = System.currentTimeMillis() - start;
            if (cost > MIN_LOG_DURATION) {
                Log.w(TAG, "postDelayToMainThread cost time = " + cost);
            }
        }
    }

    public void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            long start = System.currentTimeMillis();
            mainHandler.post(runnable);
            long cost = System.currentTimeMillis() - start;
            if (cost > MIN_LOG_DURATION) {
                Log.w(TAG, "postToMainThread cost time = " + cost);
            }
        }
    }

    public void postToMainThreadAtFront(Runnable runnable) {
        if (mainHandler != null) {
            // Runs before other queued messages, ahead of any pending posts.
            mainHandler.postAtFrontOfQueue(runnable);
        }
    }

    @Deprecated
    public void removeMainThreadCallbacks(Runnable runnable) {
        removeRunnable(runnable);
    }

    public void postToMainThread(Runnable runnable, long delayMillis) {
        postDelayToMainThread(runnable, delayMillis);
    }

    /**
     * Cancels only pending posts of this exact runnable on the main handler. Work already handed
     * to the pool is not affected.
     */
    public void removeRunnable(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public void runInBackground(Runnable runnable) {
        long start = System.currentTimeMillis();
        pool.execute(runnable);
        long cost = System.currentTimeMillis() - start;
        if (cost > MIN_LOG_DURATION) {
            Log.w(TAG, "runInBackground cost time = " + cost);
        }
    }

    /**
     * @return the runnable used in post delay operation.
     */
    public Runnable runInBackground(final Runnable runnable, long delayMillis) {
        if (mainHandler != null) {
            long start = System.currentTimeMillis();
            // The delay is counted on the main looper, so a busy main thread can postpone the pool
            // submission.
            Runnable stub = () -> pool.execute(runnable);
            mainHandler.postDelayed(stub, delayMillis);

            long cost = System.currentTimeMillis() - start;
            if (cost > MIN_LOG_DURATION) {
                Log.w(TAG, "runInBackground delay cost time = " + cost);
            }
            // Pass the returned stub to removeRunnable to cancel the task before its delay ends.
            return stub;
        }

        return null;
    }

}
