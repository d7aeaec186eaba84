/*
 * Holds one captured exception record. The secondary constructor wraps the message into d as
 * {"message": ...}, fixes the leading fields at 0, 1 and 1, and leaves ext null. When
 * StatsCore.settings2 has an exception provider, changeExt replaces ext with the provider's map
 * for this throwable, converted to JSON, plus an "activityStackInfo" entry. changeExt must run
 * before the record is serialized for ext to appear in the output.
 */
package com.jalvito.mitustats.data

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.jalvito.mitustats.StatsCore
import com.jalvito.mitustats.utils.ActivityStackUtils
import com.jalvito.mitustats.utils.DateFormatter
import com.jalvito.mitustats.utils.LogWrapper
import com.jalvito.mitustats.utils.SimpleGsonUtil

/**
 * 异常的数据结构
 */
@Keep
data class ExceptionData(
        override var _id: Long,
        override val t: Int,
        override val ut: Int,
        override val d: JsonObject?,
        override var ext: JsonObject?,
        override val exception: Throwable?,
        override val thread: String?,
) : DetailData() {

    companion object {
        fun toJsonMessage(message: String?): JsonObject {
            val obj = JsonObject()
            obj.addProperty("message", message)
            return obj
        }
    }

    constructor(message: String?, exception: Throwable?, thread: String?) : this(
            0L,
            1,
            1,
            toJsonMessage(message),
            null,
            exception,
            thread,
    )

    // 尝试将自定义的 异常上下文 附加到 原始异常上
    fun changeExt() {
        StatsCore.settings2.exceptionProvider?.let { provider ->
            try {
                // If the converted map is null, an empty object is used so that the stack info can
                // still be added. Anything the provider or the stack collection throws is logged;
                // in that case ext is either unchanged or holds only the converted map.
                this.ext = SimpleGsonUtil.mapToJsonObject(provider.provide(this.exception)) ?: JsonObject()
                this.ext!!.add(
                        "activityStackInfo",
                        ActivityStackUtils.collectStacks().toJson()
                )
            } catch (t: Throwable) {
                LogWrapper.instance.printStackTrace(t)
            }
        }
    }

    override fun toString(): String {
        return "ExceptionData(\n_id=$_id,\nt=$t,\nut=$ut,\nd=$d,\next=$ext,\nexception=$exception,\nthread=$thread,\ntm=${
            DateFormatter.formatTime(
                    tm
            )
        })"
    }
}
