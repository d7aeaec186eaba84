package com.jalvito.mitustats

import com.jalvito.mitustats.utils.LogWrapper

/**
 * Holds the settings MiTuStats was started with; collectors, data and reporters read them here.
 */
class StatsCore private constructor() {

    /**
     * Extra context added to an exception record: what it returns goes into the record's ext.
     */
    fun interface ExceptionProvider {
        fun provide(exception: Throwable?): Map<String, Any?>?
    }

    /**
     * Extra data added to each memory record.
     */
    interface MemoryProvider {
        val data: Map<String, Any?>?
    }

    class Settings2 {
        var reportUrl: String = ""
        var isDebugEnabled = false
        var isExceptionEnabled = false
        var isAnrEnabled = false
        var anrTimeoutMillis = 5000L
        var isMemoryEnabled = false
        var memoryIntervalMillis = 600000L
        var isEncryptEnabled = false
        var exceptionProvider: ExceptionProvider? = null
        var memoryProvider: MemoryProvider? = null

        companion object {
            val instance = Settings2()
        }
    }

    fun getReportUrl(): String = settings2.reportUrl

    companion object {
        private val instance = StatsCore()

        val settings2: Settings2
            get() = Settings2.instance

        fun getInstance(): StatsCore = instance

        /**
         * Copies the configuration into the settings; the logger follows the debug flag at once.
         */
        fun apply(config: StatsConfig) {
            settings2.reportUrl = config.reportUrl
            settings2.isDebugEnabled = config.debug
            settings2.isExceptionEnabled = config.exceptionEnabled
            settings2.isAnrEnabled = config.anrEnabled
            settings2.anrTimeoutMillis = config.anrTimeoutMillis
            settings2.isMemoryEnabled = config.memoryEnabled
            settings2.memoryIntervalMillis = config.memoryIntervalMillis
            settings2.isEncryptEnabled = config.encrypt
            settings2.exceptionProvider = config.exceptionProvider
            LogWrapper.instance.isDebugEnabled = config.debug
        }
    }
}
