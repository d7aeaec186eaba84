/*
 * Reads Android system properties by calling android.os.SystemProperties.get(key, default) through
 * reflection and caching the resolved Method in the companion.
 */
package com.jalvito.mitustats.utils

import java.lang.reflect.Method

class SystemPropertiesReader{
    companion object SystemPropertiesCompanion{
        private var systemPropertiesClass: Class<*>? = null

        private var getMethod : Method? = null
        fun getSystemProperty(key: String?, defaultValue: String?): String? {
            try {
                // The lookup is lazy. If it throws, getMethod stays null and the lookup is tried
                // again on the next call.
                if (getMethod == null) {
                    systemPropertiesClass = Class.forName("android.os.SystemProperties")
                    getMethod = systemPropertiesClass!!.getDeclaredMethod("get", String::class.java, String::class.java)
                }
                return getMethod!!.invoke(systemPropertiesClass, key, defaultValue) as String?
            } catch (e: Exception) {
                // fall back to the default value
            }
            // This line is reached only when reflection or the call throws, so any failure gives
            // the caller's default.
            return defaultValue
        }
    }
}
