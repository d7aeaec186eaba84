/*
 * Holds one memory snapshot record. The secondary constructor takes an optional JSON object and
 * adds GC counts and PSS/heap figures from MemoryInfo to it. A non-null argument is modified in
 * place. The result goes into d, while ext receives the configured memory provider's data. The
 * leading fields are fixed at 0, 3 and 1, and no thread name is set.
 */
package com.jalvito.mitustats.data

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.jalvito.mitustats.StatsCore
import com.jalvito.mitustats.utils.DateFormatter
import com.jalvito.mitustats.utils.MemoryInfo
import com.jalvito.mitustats.utils.SimpleGsonUtil

/**
 * 内存统计 的数据结构
 */
@Keep
data class MemoryData(
        override var _id: Long,
        override val t: Int,
        override val ut: Int,
        override val d: JsonObject?,
        override val ext: JsonObject?,
        override val exception: Throwable?,
        override val thread: String?,
) : DetailData() {

    companion object {
        fun addMemoryStats(json: JsonObject?): JsonObject {
            val obj = json ?: JsonObject()
            obj.addProperty("gcCount", MemoryInfo.gcCount)
            obj.addProperty("blockingGcCount", MemoryInfo.gcBlockingCount)
            obj.addProperty("dalvikPss", MemoryInfo.dalvikPss)
            obj.addProperty("nativePss", MemoryInfo.nativePss)
            // The keys "javaDempMax" and "javaDempReal" carry maxMemory and totalMemory; anything
            // reading d depends on these exact key names.
            obj.addProperty("javaDempMax", MemoryInfo.maxMemory)
            obj.addProperty("javaDempReal", MemoryInfo.totalMemory)
            return obj
        }

        fun getMemoryInfo(): JsonObject? {
            return if (StatsCore.settings2.memoryProvider != null) {
                // Without a configured memory provider, ext is null.
                SimpleGsonUtil.mapToJsonObject(StatsCore.settings2.memoryProvider!!.data)
            } else {
                null
            }
        }
    }

    constructor(json: JsonObject?, exception: Throwable?) : this(
            0,
            3,
            1,
            addMemoryStats(json),
            getMemoryInfo(),
            exception,
            null,
    )

    override fun toString(): String {
        return "MemoryData(\n_id=$_id, \nt=$t, \nut=$ut, \nd=$d, \next=$ext, \nexception=$exception" +
                "\ntm=${DateFormatter.formatTime(tm)})"
    }
}
