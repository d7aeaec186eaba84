/*
 * Performs a blocking HTTP POST and packs the outcome into a JsonObject with the keys
 * responseCode, inputStream or errorStream, which callers inspect instead of catching exceptions.
 * executeRequest opens the connection through openConnection2, sets headers, writes the body,
 * parses the reply as JSON and then disconnects in a finally block. Exceptions are swallowed, so
 * the returned object may be empty or hold only responseCode.
 */
package com.jalvito.mitustats.http

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalvito.mitustats.utils.LogWrapper
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

class HttpHelper private constructor() {

    companion object {
        private const val TAG = "HttpHelper"

        /**
         * http 链接
         */
        fun postRequest(url: String, params: String?): JsonObject{
            return executeRequest(urlString = url, param = params,true)
        }

        /**
         * isPost does not change the method, which is always POST; true sends a form-urlencoded
         * content type and false sends JSON.
         */
        fun executeRequest(urlString: String, param: String?, isPost: Boolean): JsonObject {
            val result = JsonObject()
            val connection = openConnection2(urlString, POST_MODE)
            try {
                if (isPost) {
                    setContentType(connection,1)
                } else {
                    setContentType(connection,0)
                }
                connection.setRequestProperty("Connection", "close")
                connection.connect()
                if (LogWrapper.instance.isDebugEnabled) {
                    LogWrapper.instance.info(TAG, "param = $param")
                }
                // A null or empty param opens no output stream, so the POST is sent with no body.
                if (param != null && param.isNotEmpty()) {
                    val outputStream = connection.outputStream
                    outputStream.write(param.toByteArray())
                    outputStream.flush()
                    outputStream.close()
                }
                val response = connection.responseCode
                result.addProperty("responseCode", response)
                // On a 200 reply errorStream is normally null, so the body is read from
                // inputStream; on other codes the error body is parsed. A body that is not valid
                // JSON throws here and leaves only the code in the result, for example
                // {"responseCode":200}.
                val JsonReader =
                    JsonParser().parse(InputStreamReader(connection.errorStream ?: connection.inputStream, "UTF-8"))
                if (response == HttpURLConnection.HTTP_OK) {
                    result.add("inputStream", JsonReader)
                } else {
                    // Error bodies are stored as their JSON text rather than as a tree.
                    result.addProperty("errorStream", JsonReader.toString())
                }
                if (LogWrapper.instance.isDebugEnabled) {
                    LogWrapper.instance.info(TAG, "Response: $result")
                }
            } catch (e: Exception) {
                if (LogWrapper.instance.isDebugEnabled) {
                    LogWrapper.instance.printStackTrace(e)
                }
            } finally {
                connection.disconnect()
            }
            return result
        }

        ///////////////////////////////////////////////////////////////////////////
        // Http Connection Config
        //
        private val GET_MODE = 0
        private val POST_MODE = 1


        private fun openConnection2(urlString: String, requestMode: Int): HttpURLConnection {
            val conn = URL(urlString).openConnection() as HttpURLConnection
            val requestMethod = when (requestMode) {
                GET_MODE -> "GET"
                POST_MODE -> "POST"
                else -> "GET"
            }
            //设置请求方式
            conn.requestMethod = requestMethod
            //设置请求超时时间
            conn.connectTimeout = TIME_OUT
            // The same 5000 ms limit applies to connecting and to each read.
            conn.readTimeout = TIME_OUT
            conn.doInput = true
            conn.doOutput = true
            // For POST this is false, so replies are not served from the cache.
            conn.useCaches = GET_MODE == requestMode
            conn.instanceFollowRedirects = true
            return conn
        }

        private val URL_ENCODED = 1
        /**
         * Code 1 selects form encoding, 2 a serialized Java object, and any other value JSON in
         * UTF-8.
         */
        private fun setContentType(conn: URLConnection, contentType: Int) {
            val headerValue = when (contentType) {
                URL_ENCODED -> "application/x-www-form-urlencoded"
                2 -> "application/x-java-serialized-object"
                else -> "application/json;charset=UTF-8"
            }
            //设置通用的请求属性
            conn.setRequestProperty("Content-Type", headerValue)
        }

        /**
         * 连接超时时间
         * 读取超时时间
         */
        private val TIME_OUT = 5 * 1000
    }
}
