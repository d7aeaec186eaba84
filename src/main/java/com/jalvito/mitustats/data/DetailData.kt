/*
 * Base type for the records gathered into BaseData.d. tm stamps each instance with its creation
 * time in milliseconds, and subclasses supply the remaining properties.
 */
package com.jalvito.mitustats.data

import androidx.annotation.Keep
import com.google.gson.JsonObject

/**
 * 详细 数据 的抽象类，包括各种异常、内存统计、UI卡顿、甚至在子类自定义的 数据
 */
@Keep
abstract class DetailData {
    // 在SDK层，记录数据的“创建时间”
    var tm = System.currentTimeMillis()

    abstract var _id: Long
    abstract val t: Int
    abstract val ut: Int
    abstract val d: JsonObject?
    abstract val ext: JsonObject?
    abstract val exception: Throwable?
    abstract val thread: String?

}
