/*
 * Wraps a batch of DetailData records together with device, OS and package attributes, and turns
 * them into one JSON string. getInfoAsJson builds a "params" object from
 * DeviceUtils.getDeviceInfo, merges in extMap, serializes the records under "d", then adds the
 * device, OS and package fields and the timestamp. If building "params" or converting the records
 * throws, the error is logged and only that key is left out, so the rest of the string is still
 * produced.
 */
package com.jalvito.mitustats.data

import android.os.Build
import androidx.annotation.Keep
import com.jalvito.mitustats.utils.DeviceUtils
import com.jalvito.mitustats.utils.LogWrapper
import com.jalvito.mitustats.utils.SimpleGsonUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Keep
data class BaseData(
        val d: List<DetailData>,
        val timestamp: Long,
) {
    val i = DeviceUtils.deviceId
    val sv = "1.2.4-SNAPSHOT"
    val v: String = Build.VERSION.RELEASE
    val av = Build.VERSION.SDK_INT
    val m: String = Build.MODEL
    val pn = DeviceUtils.packageName
    val pv = DeviceUtils.packageVersion
    val pvc = DeviceUtils.packageVersionCode
    val random = ""
    val sign = ""

    /**
     * Extra key/value pairs put into the "params" object. Set this before calling getInfoAsJson;
     * when it is null, nothing is added.
     */
    var extMap: Map<String, Any>? = null

    @Throws(JSONException::class)
    fun getInfoAsJson(): String {
        val json = JSONObject()
        try {
            val params = DeviceUtils.getDeviceInfo(false)
            extMap?.forEach {
                params.put(it.key, it.value)
            }
            json.putOpt("params", params)
        } catch (e: Exception) {
            LogWrapper.instance.printStackTrace(e)
        }
        // The records are serialized by Gson to a string and then parsed back into a JSONArray, so
        // "d" nests as a real array instead of a quoted string. If parsing fails, "d" is absent
        // from the output.
        val jsonList = SimpleGsonUtil.toJson(d)
        try {
            json.putOpt("d", JSONArray(jsonList))
        } catch (e: Exception) {
            LogWrapper.instance.printStackTrace(e)
        }
        json.put("i", DeviceUtils.uploadDeviceId)
        json.put("sv", sv)
        json.put(
                "v", v
        )
        json.put("av", av)
        json.put("m", m)
        json.put(
                "pn", DeviceUtils.packageName
        )
        json.put(
                "pv", DeviceUtils.packageVersion
        )
        json.put(
                "pvc", DeviceUtils.packageVersionCode
        )
        json.put(
                "timestamp", timestamp
        )

        return json.toString()
    }

    override fun toString(): String {
        return "BaseData(d=$d, timestamp=$timestamp)"
    }
}
