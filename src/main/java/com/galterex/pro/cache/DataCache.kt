package com.galterex.pro.cache

import com.jalvito.mitustats.data.DetailData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stats records collected but not yet confirmed by the server; ReportedDataHandler drops a
 * record once its batch was accepted.
 */
object DataCache {
    private val pending = CopyOnWriteArrayList<DetailData>()

    @JvmStatic
    fun save(data: DetailData) {
        pending.add(data)
    }

    @JvmStatic
    fun remove(data: DetailData) {
        pending.remove(data)
    }

    @JvmStatic
    fun pending(): List<DetailData> = ArrayList(pending)
}
