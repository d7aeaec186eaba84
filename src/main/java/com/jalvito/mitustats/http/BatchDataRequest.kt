/*
 * Wraps a list of detail records in one BaseData stamped with the current time, attaches the
 * optional extra map, and sends it to the report URL from StatsCore.
 */
package com.jalvito.mitustats.http

import com.jalvito.mitustats.StatsCore
import com.jalvito.mitustats.data.BaseData
import com.jalvito.mitustats.data.DetailData

class BatchDataRequest : BaseHttpRequest<BaseData>() {

    /**
     * Send Batch Data
     */
    fun sendList(
        content: List<DetailData>,
        isPost: Boolean,
        map: Map<String, Any>?
    ) {
        val baseData: BaseData = BaseData(content, System.currentTimeMillis())
        baseData.extMap = map
        sendAsync(StatsCore.getInstance().getReportUrl(), baseData, isPost)
    }

    /**
     * Send List DetailData
     */
    fun sendBatch(
        content: List<DetailData>,
        map: Map<String, Any>? = null
    ) {
        val baseData: BaseData = BaseData(content, System.currentTimeMillis())
        baseData.extMap = map
        // This is always sent on the coroutine path; sendList lets the caller choose the path
        // instead.
        sendAsync(StatsCore.getInstance().getReportUrl(), baseData, true)
    }
}
