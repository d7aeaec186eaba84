package com.jalvito.mitustats.utils

import android.os.Build
import android.text.TextUtils
import com.jalvito.mitustats.MiTuStats
import org.json.JSONObject

/**
 * Device and package fields of every batch.
 */
object DeviceUtils {

    /**
     * MD5 of the first device id the phone gives, or empty without one.
     */
    val deviceId: String by lazy {
        val id = try {
            DeviceIdProvider.getDeviceIds()?.firstOrNull()
        } catch (e: Throwable) {
            null
        }
        if (TextUtils.isEmpty(id)) "" else Md5Util.hasher.hashString(id)
    }

    /**
     * The id a batch is sent under: the device id, else the OAID, else this install's UUID.
     */
    val uploadDeviceId: String?
        get() = deviceId.ifEmpty { OaidProvider.getOaid().ifEmpty { UserInfoStore.getUserUuid() } }

    val packageName: String?
        get() = MiTuStats.getContext()?.packageName

    val packageVersion: String?
        get() = packageInfo()?.versionName

    val packageVersionCode: Long
        get() = packageInfo()?.longVersionCode ?: 0L

    private fun packageInfo() = try {
        MiTuStats.getContext()?.let { it.packageManager.getPackageInfo(it.packageName, 0) }
    } catch (e: Exception) {
        null
    }

    /**
     * Brand, device and system build; with withIds also the OAID.
     */
    fun getDeviceInfo(withIds: Boolean): JSONObject {
        val info = JSONObject()
        info.put("brand", Build.BRAND)
        info.put("device", Build.DEVICE)
        info.put("incremental", Build.VERSION.INCREMENTAL)
        if (withIds) {
            info.put("oaid", OaidProvider.getOaid())
        }
        return info
    }
}
