/*
 * Supplies one shared scheduled executor backed by a single core thread. It is created once
 * through Helper when the object initializes. Its threads are named by NamedThreadFactory from a
 * prefix plus a per-factory counter.
 */
package com.jalvito.mitustats.utils

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

object MemoryThreadPool {
    private val helper = Helper()
    val executor: ScheduledThreadPoolExecutor = helper.executor

    class Helper {
        val executor: ScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1, NamedThreadFactory("MemoryThread"))
    }

    class NamedThreadFactory(namePrefix: String?) : ThreadFactory {
        private val namePrefix: String?
        private var priority = Thread.NORM_PRIORITY
        /**
         * Starts at 1 and is incremented atomically, so names stay distinct even when threads are
         * created from several threads.
         */
        private val counter = AtomicInteger(1)

        init {
            this.namePrefix = namePrefix
        }

        override fun newThread(runnable: Runnable?): Thread {
            // The prefix is joined with no separator; with "MemoryThread" the first thread is
            // named "MemoryThreadmitu-pool-thread-1", then "...-2", and so on.
            val thread = Thread(runnable, "${namePrefix}mitu-pool-thread-" + this.counter.getAndIncrement())
            if (this.priority != Thread.NORM_PRIORITY) {
                thread.setPriority(priority)
            }
            return thread
        }
    }
}
