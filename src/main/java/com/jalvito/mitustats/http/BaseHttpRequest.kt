/*
 * Turns a payload into a request body, sends it either on the calling thread or on an IO
 * coroutine, and then passes the parsed reply to CommonResponseManager. sendAsync maps a boolean
 * to one of two private mode codes, and send2 dispatches on that code. Both paths share
 * buildPayload and handleResponse. Only BaseData payloads can be serialized; any other type throws
 * before a connection is opened.
 */
package com.jalvito.mitustats.http

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.jalvito.mitustats.StatsCore
import com.jalvito.mitustats.data.BaseData
import com.jalvito.mitustats.utils.LogWrapper
import com.jalvito.mitustats.utils.SimpleGsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

abstract class BaseHttpRequest<T> : Request2<T> {


    /**
     * isAsync true selects postAsync; false blocks the caller in sendSync until the reply has been
     * handled.
     */
    open fun sendAsync(url: String, content: T, isAsync: Boolean) {
        send2(url, content, if (isAsync) RequestAsync else RequestSync)
    }

    fun send2(
        url: String,
        content: T,
        mode: Int
    ) {
        if (LogWrapper.instance.isDebugEnabled) {
            LogWrapper.instance.debug(TAG, "-->send(), url=$url, content=$content")
        }
        // A mode other than RequestAsync (1) or RequestSync (3) matches no branch, so nothing is
        // sent.
        when (mode) {
            RequestAsync -> postAsync(url, content)
            RequestSync -> sendSync(url, content)
        }
    }

    private fun buildPayload(o: T): String {
        // The settings flag is read on each call, so each request follows the encryption setting
        // current at that moment.
        if (o is BaseData) {
            val json = o.getInfoAsJson()
            // An encrypted batch goes as the form "data=<ciphertext>&key=<key>".
            return if (StatsCore.settings2.isEncryptEnabled) SimpleGsonUtil.encryptString(json)!! else SimpleGsonUtil.toJson(json)!!
        }
        throw Exception("Unknown Request Type!!!!!")
    }

    /**
     * 同步发送
     */
    private fun sendSync(url: String, content: T) {
        val responseObject =
            HttpHelper.postRequest(url, buildPayload(content))
        handleResponse(responseObject, content)
    }

    private fun handleResponse(responseObject: JsonObject, content: T){
        // A reply without responseCode, which HttpHelper returns after a caught exception, reaches
        // neither handler and is dropped.
        if (responseObject.has("responseCode") && responseObject.get("responseCode") != JsonNull.INSTANCE) {
            val responseCode = responseObject.get("responseCode")
            if (200 != responseCode.asInt){
                CommonResponseManager.handleError(responseObject)
            } else {
                CommonResponseManager.handleSuccess(responseObject,content)
            }
        }
    }

    private fun postAsync(url: String, content: T){
        // Each call creates its own IO scope, and the 20000 ms limit covers both the request and
        // the handling of its reply.
        val mainScope = CoroutineScope(Dispatchers.IO)
        mainScope.launch {
            withTimeout(20000) {
                val responseObject =
                    HttpHelper.executeRequest(url, buildPayload(content),true)
                handleResponse(responseObject, content)
            }
        }
    }


    companion object{
        private const val TAG = "BaseHttpRequest"
        private const val RequestAsync = 1
        private const val RequestSync = 3
    }
}
