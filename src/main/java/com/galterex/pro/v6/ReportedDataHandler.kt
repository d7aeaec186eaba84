package com.galterex.pro.v6

import com.galterex.pro.cache.DataCache
import com.jalvito.mitustats.data.DetailData

/**
 * Called for each record of a batch the server accepted: the record leaves the cache.
 */
object ReportedDataHandler {
    @JvmStatic
    fun onReported(data: DetailData) {
        DataCache.remove(data)
    }
}
