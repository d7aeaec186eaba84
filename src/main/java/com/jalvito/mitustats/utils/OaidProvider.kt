/*
 * Reads OAID, UDID and VAID strings through a platform ID provider class that is loaded and
 * instantiated by reflection. The loading happens once, in the object's init block. If loading
 * fails, every getter keeps returning "". Each getter caches the first non-empty value and, until
 * one arrives, asks the provider again on every call.
 */
package com.jalvito.mitustats.utils

import android.content.Context
import android.text.TextUtils
import com.jalvito.mitustats.MiTuStats
import java.lang.reflect.Method

object OaidProvider {
    private var providerClass: Class<*>? = null
    private var providerImpl: Any? = null
    private var getOaidMethod: Method? = null
    private var getUdidMethod: Method? = null
    private var getVaidMethod: Method? = null
    private var oaid = ""
    private var udid = ""
    private var vaid = ""

    /**
     * The steps run in order inside one try, so a failure at any step leaves that handle and all
     * later handles null, and the exception is printed only when debug logging is on.
     */
    init {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl")
            providerImpl = providerClass?.newInstance()
            getUdidMethod = providerClass?.getMethod("getUDID", Context::class.java)
            getOaidMethod = providerClass?.getMethod("getOAID", Context::class.java)
            getVaidMethod = providerClass?.getMethod("getVAID", Context::class.java)
            providerClass?.getMethod("getAAID", Context::class.java)
        } catch (e: Exception) {
            LogWrapper.instance.printStackTrace(e)
        }
    }

    fun getOaid(): String {
        // An empty cache triggers a new reflective call, so a provider that returns "" is retried
        // on each call; once a value is stored, it is never refreshed.
        if (TextUtils.isEmpty(oaid)) {
            val value = invokeIdMethod(getOaidMethod)
            if (!TextUtils.isEmpty(value)) {
                oaid = value
            }
        }
        return oaid
    }

    fun getUdid(): String {
        if (TextUtils.isEmpty(udid)) {
            val value = invokeIdMethod(getUdidMethod)
            if (!TextUtils.isEmpty(value)) {
                udid = value
            }
        }
        return udid
    }

    fun getVaid(): String {
        if (TextUtils.isEmpty(vaid)) {
            val value = invokeIdMethod(getVaidMethod)
            if (!TextUtils.isEmpty(value)) {
                vaid = value
            }
        }
        return vaid
    }


    /**
     * Returns "" when there is no provider instance, the handle is null, the call returns null, or
     * the call or the String cast throws.
     */
    private fun invokeIdMethod(method: Method?): String {
        providerImpl?.also {
            try {
                // The context is passed as-is and may be null; how the provider treats a null
                // context is left to the provider.
                val result = method?.invoke(it, MiTuStats.contextProvider.context)
                if (result != null) return result as String
            } catch (e: Exception) {
                LogWrapper.instance.printStackTrace(e)
            }
        }
        return ""
    }
}
