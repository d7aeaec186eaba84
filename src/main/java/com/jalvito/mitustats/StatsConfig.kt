package com.jalvito.mitustats

/**
 * MiTuStats configuration, made by its builder [StatsConfig.Builder]: where batches are posted and what is
 * collected.
 */
class StatsConfig private constructor(builder: Builder) {
    val reportUrl: String = builder.reportUrl
    val debug: Boolean = builder.debug
    val exceptionEnabled: Boolean = builder.exceptionEnabled
    val anrEnabled: Boolean = builder.anrEnabled
    val anrTimeoutMillis: Long = builder.anrTimeoutMillis
    val memoryEnabled: Boolean = builder.memoryEnabled
    val memoryIntervalMillis: Long = builder.memoryIntervalMillis
    val encrypt: Boolean = builder.encrypt
    val exceptionProvider: StatsCore.ExceptionProvider? = builder.exceptionProvider

    /**
     * @param reportUrl the address batches are posted to
     */
    class Builder(internal val reportUrl: String) {
        internal var debug = false
        internal var exceptionEnabled = false
        internal var anrEnabled = false
        internal var anrTimeoutMillis = 5000L
        internal var memoryEnabled = false
        internal var memoryIntervalMillis = 600000L
        internal var encrypt = false
        internal var exceptionProvider: StatsCore.ExceptionProvider? = null

        /** Collects memory records. */
        fun setMemoryEnabled(enabled: Boolean) = apply { memoryEnabled = enabled }

        /** Time between two memory records. */
        fun setMemoryIntervalMillis(intervalMillis: Long) = apply { memoryIntervalMillis = intervalMillis }

        /** Adds its data to each exception record. */
        fun setExceptionProvider(provider: StatsCore.ExceptionProvider?) = apply { exceptionProvider = provider }

        /** Debug logging. */
        fun setDebug(enabled: Boolean) = apply { debug = enabled }

        /** How long the main thread may not answer before an ANR record is made. */
        fun setAnrTimeoutMillis(timeoutMillis: Long) = apply { anrTimeoutMillis = timeoutMillis }

        /** Posts batches encrypted. */
        fun setEncrypt(enabled: Boolean) = apply { encrypt = enabled }

        /** Collects uncaught exceptions. */
        fun setExceptionEnabled(enabled: Boolean) = apply { exceptionEnabled = enabled }

        /** Watches the main thread for ANRs. */
        fun setAnrEnabled(enabled: Boolean) = apply { anrEnabled = enabled }

        fun build(): StatsConfig = StatsConfig(this)
    }
}
