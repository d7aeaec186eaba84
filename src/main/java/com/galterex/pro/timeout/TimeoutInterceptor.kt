/*
 * An OkHttp interceptor that sets the connect, read and write timeouts for each call from a
 * TimeoutConfig annotation on the Retrofit service method behind the request. It starts from the
 * chain's current values in milliseconds. It applies the annotation's shared timeout first, then
 * any individual timeouts, and proceeds on a chain that carries the result. Without the
 * annotation, the request proceeds unchanged.
 */
package com.galterex.pro.timeout

import com.miui.newhome.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {
    private val logTag = "RTOInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        // These chain values, in milliseconds, remain in effect for any timeout the annotation
        // leaves at -1.
        var connectTimeout = chain.connectTimeoutMillis()
        var readTimeoutTimeout = chain.readTimeoutMillis()
        var writeTimeoutTimeout = chain.writeTimeoutMillis()

        var connectTimeoutUnit = TimeUnit.MILLISECONDS
        var readTimeoutTimeoutUnit = TimeUnit.MILLISECONDS
        var writeTimeoutTimeoutUnit = TimeUnit.MILLISECONDS

        val request = chain.request()
        // The request must carry a Retrofit Invocation tag. A request built without one makes the
        // !! throw a NullPointerException.
        val invocation = request.tag(Invocation::class.java)!!

        val annotation: TimeoutConfig? =
            invocation.method().getAnnotation(TimeoutConfig::class.java)

        return if (annotation == null) {
            //不作改动直接返回默认的超时时间
            LogUtil.v(logTag, "keep connectTimeout:$connectTimeout ms")
            LogUtil.v(logTag, "keep readTimeout:$readTimeoutTimeout ms")
            LogUtil.v(logTag, "keep writeTimeout:$writeTimeoutTimeout ms")
            chain.proceed(request)
        } else {
            val timeoutTime = annotation.timeout
            val connectime = annotation.connectTimeout
            val readTime = annotation.readTimeout
            val writeTime = annotation.writeTimeout

            // A value of -1 means unset. The shared timeout is applied first so the individual
            // settings below can override it. For example, timeout=10 with SECONDS and
            // readTimeout=30 with SECONDS gives 10 s for connect and write and 30 s for read.
            if (timeoutTime != -1) {
                connectTimeoutUnit = annotation.timeoutUnit
                readTimeoutTimeoutUnit = annotation.timeoutUnit
                writeTimeoutTimeoutUnit = annotation.timeoutUnit

                connectTimeout = timeoutTime
                readTimeoutTimeout = timeoutTime
                writeTimeoutTimeout = timeoutTime
            }

            //分别有配置，覆盖对应的超时时间
            if (connectime != -1) {
                // Each unit is replaced together with its value, so an individual setting never
                // mixes with the shared unit.
                connectTimeoutUnit = annotation.connectTimeoutUnit
                connectTimeout = connectime
            }

            if (readTime != -1) {
                readTimeoutTimeoutUnit = annotation.readTimeoutUnit
                readTimeoutTimeout = readTime
            }

            if (writeTime != -1) {
                writeTimeoutTimeoutUnit = annotation.writeTimeoutUnit
                writeTimeoutTimeout = writeTime
            }

            LogUtil.v(logTag, "new connectTimeout:$connectTimeout （$connectTimeoutUnit）")
            LogUtil.v(logTag, "new readTimeout:$readTimeoutTimeout（$readTimeoutTimeoutUnit）")
            LogUtil.v(logTag, "new writeTimeout:$writeTimeoutTimeout（$writeTimeoutTimeoutUnit）")

            // Each with call returns a new chain, and the request proceeds on the last one.
            chain.withConnectTimeout(connectTimeout, connectTimeoutUnit)
                .withReadTimeout(readTimeoutTimeout, readTimeoutTimeoutUnit)
                .withWriteTimeout(writeTimeoutTimeout, writeTimeoutTimeoutUnit)
                .proceed(request)

        }
    }
}
