/*
 * Reports a URL that could not be opened to the server. It builds a GET request from the document
 * id, the URL, its source and a failure reason, then enqueues it and ignores the outcome.
 */
package com.miui.newhome.util

import com.miui.entertain.feed.utils.ApiClient
import com.miui.newhome.network.HttpCallback
import com.miui.newhome.network.Request

object DeadLinkHelper {
    //上报无效url
    @JvmStatic
    fun reportError(
        bizDocId: String?,
        invalidUrl: String?,
        from: String?,
        exception: Exception?
    ) {
        val request = Request.get()
        // Null arguments are sent as empty strings, so every key is always present in the request.
        request.put("bizDocId", bizDocId ?: "")
        request.put("invalidUrl", invalidUrl ?: "")
        request.put("from", from ?: "")
        // Without an exception the reason is a fixed "cannot be accessed" message; otherwise it is
        // the exception's toString, which includes its class name and message.
        val reason = if (exception == null) "无法访问！" else exception.toString()
        request.put("reason", reason)
        ApiClient.getApiService().noticeInvalidUrl(request)
            .enqueue(object : HttpCallback<Boolean?>() {
                override fun onSuccess(result: Boolean?) {
                }

                override fun onFailure(stateCode: Int, msg: String) {
                }
            })
    }
}
