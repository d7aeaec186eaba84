/*
 * Converts between Kotlin objects, maps, org.json objects and Gson trees through one Gson instance
 * held in the companion, so callers use these functions without creating an instance. Most
 * failures are logged through LogWrapper and turned into null results, but mapToJsonObject throws
 * when it meets a value type it does not handle. encryptString builds a payload string from
 * EncryptionUtil and KeyEncoder, using a fresh key on each call.
 */
package com.jalvito.mitustats.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.ConcurrentModificationException
import org.json.JSONObject

class SimpleGsonUtil{
    companion object GsonJsonConverter {
        private val gson = Gson()
    
        /**
         * Only a ConcurrentModificationException leads to a retry, and only one. If the retry also
         * fails, the result is null. Any other exception from the first attempt reaches the
         * caller.
         */
        fun toJson(data: Any?): String? {
            var dataJson: String? = null
            try {
                dataJson = gson.toJson(data)
            } catch (e: ConcurrentModificationException) {
                LogWrapper.instance.printStackTrace(e)
                // retry once, the data may have been modified while serializing
                try {
                    dataJson = gson.toJson(data)
                } catch (e1: Exception) {
                    LogWrapper.instance.printStackTrace(e1)
                }
            }
            return dataJson
        }
    
        fun mapToJsonObject(map: Map<String, Any?>?): JsonObject? {
            if (map == null) {
                return null
            }
            val obj = JsonObject()
            // Null values are skipped, so {"a":1,"b":null} becomes {"a":1}. An unsupported value
            // such as a List is logged and then throws, and the partly built object is discarded.
            for ((key, value) in map.entries) {
                if (value != null) {
                    if (value is Boolean) {
                        obj.addProperty(key, value)
                    } else if (value is String) {
                        obj.addProperty(key, value)
                    } else if (value is Char) {
                        obj.addProperty(key, value)
                    } else if (value is Number) {
                        obj.addProperty(key, value)
                    } else if (value is JsonObject) {
                        obj.add(key, value)
                    } else if (value is JSONObject) {
                        // An org.json value is converted through its text form. If that conversion
                        // returns null, the key is left out rather than causing a failure.
                        val jsonObject = jsonObjectToJsonObject(value)
                        if (jsonObject != null) {
                            obj.add(key, jsonObject)
                        }
                    } else {
                        val errMsg = "mapToJsonObject error, unknown data type:$value"
                        LogWrapper.instance.error("SimpleGsonUtil", errMsg)
                        throw Exception("mapToJsonObject error -> key = $key")
                    }
                }
            }
            return obj
        }
    
        //jsonObject 转 JsonObject
        fun jsonObjectToJsonObject(jsonObject: JSONObject?): JsonObject? {
            var result: JsonObject? = null
            try {
                if (jsonObject != null) {
                    val jsonParser = JsonParser()
                    // The org.json text is parsed again, so a parse error or a result that is not
                    // an object is caught below and returned as null.
                    val tempObj: JsonElement = jsonParser.parse(jsonObject.toString())
                    result = tempObj.asJsonObject
                }
            } catch (e: Throwable) {
                LogWrapper.instance.errorWithCause("SimpleGsonUtil", "Fail to parse JSONObject", e)
                result = null
            }
            if (LogWrapper.instance.isDebugEnabled) {
                LogWrapper.instance.debug("SimpleGsonUtil", "-->mapJSON2JsonObj(), obj=$jsonObject, result=$result")
            }
            return result
        }
    
        /**
         * Deserialization errors are logged and give null, so callers cannot tell a failed parse
         * apart from a JSON null.
         */
        fun <T> fromJson(jsonString: String?, clazz: Class<T>?): T? {
            var data: T? = null
            try {
                data = gson.fromJson(jsonString, clazz)
            } catch (e: Exception) {
                LogWrapper.instance.printStackTrace(e)
            }
            return data
        }
    
        fun encryptString(input: String?): String? {
            if (input == null) {
                return null
            }
            val key = EncryptionUtil.generateKey()
            val encodedKey = KeyEncoder.encode(key)
            // The result is "data=", then the output of EncryptionUtil.encrypt, then the encoded
            // key appended directly with no separator.
            val result = "data=" + EncryptionUtil.encrypt(input, key) + encodedKey
            if (LogWrapper.instance.isDebugEnabled) {
                LogWrapper.instance.debug("SimpleGsonUtil", "-->encryptString(), input=$input")
                LogWrapper.instance.debug("SimpleGsonUtil", "-->encryptString(), result=$result")
            }
            return result
        }
    }
}
