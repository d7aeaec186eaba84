/*
 * Holds one UI-thread stall record, built from a non-null message stored in d as {"message": ...}.
 * The leading fields are fixed at 0, 4 and 1, and no thread name is set.
 */
package com.jalvito.mitustats.data

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.jalvito.mitustats.utils.DateFormatter
import com.jalvito.mitustats.utils.MemoryInfo

/**
 * UI卡顿 的数据结构
 */
@Keep
data class UiThreadData(
        override var _id: Long,
        override val t: Int,
        override val ut: Int,
        override val d: JsonObject?,
        override val ext: JsonObject?,
        override val exception: Throwable?,
        override val thread: String?,
) : DetailData() {

    companion object {
        fun toJsonMessage(message: String): JsonObject {
            val obj = JsonObject()
            obj.addProperty("message", message)
            return obj
        }

        fun getThreadInfo(): JsonObject {
            val obj = JsonObject()
            // MemoryInfo.gcCount goes under "ext2" and totalMemory under "ext1". Both are read
            // when the record is constructed, so they reflect that moment.
            obj.addProperty("ext2", MemoryInfo.gcCount)
            obj.addProperty("ext1", MemoryInfo.totalMemory)
            return obj
        }
    }

    constructor(message: String, exception: Throwable?) :
            this(0L, 4, 1, toJsonMessage(message), getThreadInfo(), exception, null)


    override fun toString(): String {
        return "UiThreadData(\n_id=$_id, \nt=$t, \nut=$ut, \nd=$d, \next=$ext, \nexception=$exception" +
                "\ntm=${DateFormatter.formatTime(tm)})"
    }
}
