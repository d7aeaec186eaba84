/*
 * Acts on the JsonObject built by HttpHelper. A success reply whose success flag is true forwards
 * each detail record of the sent batch to ReportedDataHandler, while an error reply is only
 * logged. Both functions return silently whenever an expected key is missing or is JSON null.
 */
package com.jalvito.mitustats.http

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalvito.mitustats.data.BaseData
import com.jalvito.mitustats.data.DetailData
import com.jalvito.mitustats.data.ExceptionData
import com.jalvito.mitustats.data.MemoryData
import com.jalvito.mitustats.data.UiThreadData
import com.jalvito.mitustats.utils.LogWrapper
import com.galterex.pro.v6.ReportedDataHandler

class CommonResponseManager private constructor() {

    companion object {
        private const val TAG = "CommonResponseManager"

        fun <T> handleSuccess(responseObject: JsonObject, content: T) {
            // Requires inputStream to be a JSON object whose success field is boolean true, as in
            // {"success":true}; a false, missing or null flag skips reporting.
            if (responseObject.has("inputStream")) {
                val jsonElement = responseObject["inputStream"]
                if (jsonElement != JsonNull.INSTANCE) {
                    val obj = jsonElement.asJsonObject
                    if (obj.has("success")) {
                        val temp = obj["success"]
                        if (temp != JsonNull.INSTANCE) {
                            val success = temp.asBoolean
                            if (success) {
                                if (content is BaseData) {
                                    for (detailData in content.d) {
                                        reportDetail(detailData)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * The error text is logged only when debug logging is on; otherwise the failure leaves no
         * trace here.
         */
        fun handleError(responseObject: JsonObject) {
            if (responseObject.has("errorStream")) {
                val temp = responseObject["errorStream"]
                if (temp != JsonNull.INSTANCE) {
                    if (LogWrapper.instance.isDebugEnabled) {
                        LogWrapper.instance.error(TAG, "onRequestFail : " + temp.asString)
                    }
                }
            }
        }

        /**
         * Only ExceptionData, MemoryData and UiThreadData are forwarded; any other DetailData
         * subtype is ignored.
         */
        private fun reportDetail(data: DetailData){
            if (data is ExceptionData) {
                ReportedDataHandler.onReported(data)
            } else if (data is MemoryData) {
                ReportedDataHandler.onReported(data)
            } else if (data is UiThreadData) {
                ReportedDataHandler.onReported(data)
            }
        }
    }
}
