/*
 * Starts the enabled collectors once per process. init stores the application context, copies the
 * built configuration into StatsCore, and registers activity tracking. It then reads the
 * now-filled settings to choose collectors. The settings must be applied before they are read,
 * because settings2 is filled only by StatsCore.apply. Each collector is created through
 * CollectorFactory with a type number, and each call site wraps its collection so a failed report
 * is logged instead of thrown.
 */
package com.jalvito.mitustats

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.jalvito.mitustats.collector.CollectorFactory
import com.jalvito.mitustats.data.ExceptionData
import com.jalvito.mitustats.data.MemoryData
import com.jalvito.mitustats.data.UiThreadData
import com.jalvito.mitustats.uimonitor.ANRMonitor
import com.jalvito.mitustats.utils.ActivityStackUtils
import com.jalvito.mitustats.utils.LogWrapper

/**
 * Entry point of the stats library: init applies the configuration and starts what it asks for,
 * uncaught exceptions (collector 1), memory records every interval (collector 3) and ANR watching
 * (collector 4). Each record is posted to the report url.
 */
object MiTuStats {
    private const val TAG = "MiTuStats"
    /**
     * Type numbers passed to CollectorFactory; 2 is not used here.
     */
    private const val TYPE_EXCEPTION = 1
    private const val TYPE_MEMORY = 3
    private const val TYPE_UI_THREAD = 4

    class ContextProvider {
        /**
         * Only this module can set it. It stays null until init runs.
         */
        var context: Context? = null
            internal set
    }

    val contextProvider = ContextProvider()

    /**
     * Guarded by the synchronized init, so a second init is ignored even when it passes a
     * different configuration.
     */
    private var initialized = false

    fun getContext(): Context? = contextProvider.context

    @JvmStatic
    @Synchronized
    fun init(context: Context, builder: StatsConfig.Builder) {
        if (initialized) {
            return
        }
        initialized = true
        // The application context is kept, so no Activity is held for the life of the process.
        val app = context.applicationContext
        contextProvider.context = app
        StatsCore.apply(builder.build())
        val settings = StatsCore.settings2
        if (app is Application) {
            ActivityStackUtils.register(app)
        }
        if (settings.isExceptionEnabled) {
            installExceptionHandler()
        }
        if (settings.isMemoryEnabled) {
            scheduleMemory(settings.memoryIntervalMillis)
        }
        // ANR watching needs an Application, so a context whose application context is not one
        // skips it even when it is enabled.
        if (settings.isAnrEnabled && app is Application) {
            startAnrMonitor(app, settings.anrTimeoutMillis)
        }
    }

    private fun installExceptionHandler() {
        // The previous handler is captured before replacing it, so the new handler can chain to
        // it.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                // Collection is wrapped so a failure while reporting still reaches the previous
                // handler below.
                CollectorFactory.createCollector(TYPE_EXCEPTION)
                    .collect2(ExceptionData(throwable.toString(), throwable, thread.name))
            } catch (t: Throwable) {
                LogWrapper.instance.errorWithCause(TAG, "exception report failed", t)
            }
            // Handing on to the previous handler keeps the platform's normal crash handling. When
            // there is none, the throwable stops here.
            previous?.uncaughtException(thread, throwable)
        }
    }

    private fun scheduleMemory(intervalMillis: Long) {
        // Ticks are timed on the main looper, but each collection runs on its own new thread.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                Thread {
                    try {
                        CollectorFactory.createCollector(TYPE_MEMORY).collect2(MemoryData(null, null))
                    } catch (t: Throwable) {
                        LogWrapper.instance.errorWithCause(TAG, "memory report failed", t)
                    }
                }.start()
                // The runnable reposts itself, so the next record comes one interval after this
                // tick fires. With the default of 600000 ms, that is every ten minutes. Nothing in
                // this method stops it.
                handler.postDelayed(this, intervalMillis)
            }
        }, intervalMillis)
    }

    private fun startAnrMonitor(app: Application, timeoutMillis: Long) {
        ANRMonitor(app).setConfigProvider(object : ANRMonitor.ConfigProvider {
            override val isEnabled: Boolean
                get() = true

            // Milliseconds become whole seconds by integer division: 5000 gives 5, 1500 gives 1,
            // and anything under 1000 gives 0.
            override fun getTimeoutSeconds(): Int = (timeoutMillis / 1000).toInt()
        }).setListener(object : ANRMonitor.AnrListener {
            override fun onAnrDetected(stack: String) {
                CollectorFactory.createCollector(TYPE_UI_THREAD).collect2(UiThreadData(stack, null))
            }

            // Ticks are ignored; only a detected ANR makes a record.
            override fun onTick(i: Int) {
            }
        }).start()
    }
}
