/*
 * Detects a stalled main thread using a watchdog loop on a background HandlerThread. On each tick
 * where the main thread has answered, the check clears a flag and posts a task to the main looper
 * that sets it again. While the flag stays clear, each tick reports the missed-tick count, and
 * once the timeout is reached the main thread's stack is captured and passed to a second thread,
 * which filters it and hands it to the listener. Listener and config should be set before start(),
 * and stop() ends both threads.
 */
package com.jalvito.mitustats.uimonitor

import android.app.Application
import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

class ANRMonitor(private val context: Context) {
    interface ConfigProvider {
        val isEnabled: Boolean
        fun getTimeoutSeconds(): Int
    }

    interface AnrListener {
        fun onAnrDetected(stack: String)
        fun onTick(i: Int)
    }

    private var configProvider: ConfigProvider? = null
    private var listener: AnrListener? = null

    @Volatile
    private var running: Boolean = true

    @Volatile
    private var tickCount: Int = 0
    /**
     * Limits each stall to one stack report; it is only touched on the monitor thread.
     */
    private var anrReported: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())
    private val monitorThread by lazy { HandlerThread(Companion.THREAD_NAME).apply { start() } }
    private val writeLogThread by lazy {
        HandlerThread(
            Companion.WRITE_LOG_THREAD_NAME
        ).apply { start() }
    }
    private val monitorHandler by lazy { Handler(monitorThread.looper) }
    private val writeLogHandler by lazy { Handler(writeLogThread.looper) }
    private val activityCallback by lazy { ForegroundTracker.ActivityCallback() }

    private val checkRunnable: Runnable = object : Runnable {
        override fun run() {
            // With the default timeout of 5, a tick that sees running=true resets the count to 0.
            // The next five ticks count 1..5 while the main thread is blocked, and the fifth tick
            // reports, about five seconds after the reset task was posted.
            tickCount++
            // 主线程未响应时回调计数
            if (!running && !isDebuggerAttached() && !anrReported) {
                listener?.onTick(tickCount)
            }
            // ANR 上报
            if (tickCount >= (configProvider?.getTimeoutSeconds() ?: 5) && !running && !isDebuggerAttached() && !anrReported) {
                // The stack is sampled on the monitor thread while the main thread is still
                // blocked, then formatted and filtered on the log thread.
                writeLogHandler.post(StackReporter(Looper.getMainLooper().thread.stackTrace))
                anrReported = true
            }
            // 主线程已响应，重置标记
            if (running) {
                // The flag is cleared before the reset task is posted, so only a main-thread run
                // of that task can set it back to true.
                running = false
                anrReported = false
                tickCount = 0
                mainHandler.post(object : Runnable {
                    override fun run() {
                        running = true
                    }
                })
            }
            // The check reposts itself each time and keeps looping until stop() removes it.
            scheduleCheck()
        }
    }

    // 获取栈信息
    private inner class StackReporter(private val stack: Array<StackTraceElement>) : Runnable {
        override fun run() {
            // Reports are skipped in the background only when a provider exists and is enabled;
            // with no provider, reports are sent whatever the foreground state.
            if (configProvider?.isEnabled == true && !ForegroundTracker.tracker.isForeground) {
                return // 不在前台时不上报
            }

            val stackMsg = StringBuilder()
            var isInternalStack = true
            // Holding the set's lock keeps addIgnoredPackages from changing it during the scan.
            synchronized(IGNORED_PACKAGES) {
                for (stackTraceElement in stack) {
                    stackMsg.append(stackTraceElement.toString()).append("\r\n")
                    val e: String = stackTraceElement.className
                    if (!matchesIgnoredPackage(e)) {
                        isInternalStack = false
                    }
                }
            }
            // Reported only if at least one frame's class name contains none of the ignored
            // package strings.
            if (!isInternalStack) {
                listener?.onAnrDetected(stackMsg.toString())
            }
        }
    }

    /**
     * A paused or attaching debugger would otherwise look like a stall.
     */
    private fun isDebuggerAttached(): Boolean = Debug.isDebuggerConnected() || Debug.waitingForDebugger()

    private fun scheduleCheck() {
        monitorHandler.postDelayed(checkRunnable, Companion.CHECK_INTERVAL_MS)
    }

    private fun registerActivityCallback() {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(activityCallback)
    }

    private fun unregisterActivityCallback() {
        (context.applicationContext as Application).unregisterActivityLifecycleCallbacks(activityCallback)
    }

    // ==================== 公共API ====================
    fun start() {
        // Registering the callback is what keeps ForegroundTracker's state current for
        // StackReporter.
        registerActivityCallback()
        monitorHandler.post(checkRunnable)
    }

    fun stop() {
        monitorHandler.removeCallbacks(checkRunnable)
        // quitSafely lets messages that are already due finish before each looper stops.
        monitorThread.quitSafely()
        writeLogThread.quitSafely()
        unregisterActivityCallback()
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setListener(listener: AnrListener): ANRMonitor {
        this.listener = listener
        return this
    }

    fun setConfigProvider(provider: ConfigProvider): ANRMonitor {
        this.configProvider = provider
        return this
    }

    companion object {
        private const val CHECK_INTERVAL_MS: Long = 1000
        private const val THREAD_NAME = "ANR-Monitor"
        private const val WRITE_LOG_THREAD_NAME = "ANR-writeLogThread"
        private val IGNORED_PACKAGES = mutableSetOf("com.android.internal", "android", "androidx", "sun", "java", "de.robv.android.xposed")

        /**
         * An empty array is ignored, and entries already in the set are merged.
         */
        fun addIgnoredPackages(pkgs: Array<String>) {
            synchronized(IGNORED_PACKAGES) {
                if (pkgs.isNotEmpty()) IGNORED_PACKAGES.addAll(pkgs)
            }
        }

        private fun matchesIgnoredPackage(className: String): Boolean {
            // Matching is by substring, and an empty class name never matches, so it counts as app
            // code.
            if (className.isNotEmpty()) for (pkg in IGNORED_PACKAGES) {
                if (className.contains(pkg)) return true
            }
            return false
        }
    }
}
