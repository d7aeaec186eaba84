/*
 * Gathers phone hardware identifiers of 14 or 15 characters from telephony APIs, many of them
 * reached through reflection, and exposes them to the stats library. Reflective Method handles and
 * a default telephony object are held in nullable companion fields. Each lookup skips any source
 * whose handle is null, swallows that source's exceptions and moves on to the next source. The
 * imei and meid values are read once from the slot 0 and slot 1 getters when the companion
 * initializes. getDeviceIds runs its own chain of sources on every call. A null context from
 * MiTuStats.contextProvider ends any lookup with null.
 */
package com.jalvito.mitustats.utils

import android.os.Build
import android.telephony.TelephonyManager
import com.jalvito.mitustats.MiTuStats
import java.lang.reflect.Method

class DeviceIdProvider {
    companion object {
        /**
         * Reflective handle for reading a system property by key; while it is null,
         * invokeSystemProperty returns null and only the device-code list can mark a device as
         * dual-SIM.
         */
        private var systemPropertyMethod: Method? = null
        private var telephonyMethod: Method? = null
        private var deviceIdListMethod: Method? = null
        private var telephonyDefault: Any? = null
        private var deviceIdMethod: Method? = null
        private var imeiSlotMethod: Method? = null
        private var meidSlotMethod: Method? = null

        /**
         * Evaluated once, when the companion is first touched; later SIM or permission changes are
         * not picked up, because the property holds the value read then.
         */
        val imei: String? = firstSlotImei

        /**
         * Also fixed at companion initialization, from the slot 1 chain.
         */
        val meid: String? = secondSlotImei

        /**
         * Returns null both when the handle is missing and when the reflective call throws, so
         * callers cannot tell an absent property from a failure.
         */
        private fun invokeSystemProperty(str: String?): String? {
            var str = str
            try {
                if (systemPropertyMethod == null) {
                    return null
                }
                str = systemPropertyMethod!!.invoke(null as Any?, str).toString()
                return str
            } catch (e: Exception) {
                return null
            }
        }

        private fun isDualSim(): Boolean {
            // Dual-SIM is assumed either when the multisim property reads exactly "dsds" or when
            // Build.DEVICE matches one of the listed device codes; any other value, including
            // null, falls through to the device check.
            return "dsds" == invokeSystemProperty("persist.radio.multisim.config") || ("lcsh92_wet_jb9" == Build.DEVICE || "lcsh92_wet_tdd" == Build.DEVICE || "HM2013022" == Build.DEVICE || "HM2013023" == Build.DEVICE || "armani" == Build.DEVICE || "HM2014011" == Build.DEVICE || "HM2014012" == Build.DEVICE)
        }

        /**
         * Tries sources in order and returns the first that gives a valid 14- or 15-character ID.
         * The order is: per-slot managers on dual-SIM devices below API 21, then the reflective ID
         * list, then the default manager. Returns null when none does. Each source's exceptions,
         * including a missing phone-state permission, are swallowed so the next source is tried.
         */
        fun getDeviceIds(): List<String>? {
            // The per-slot path runs only below API 21 and only on devices isDualSim accepts;
            // everywhere else the search starts at the reflective list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && isDualSim()) {
                try {
                    val arrayList: MutableList<String> = ArrayList<String>()
                    val telephonyClass = Class.forName("android.telephony.TelephonyManager")
                    // Looks up a static getDefault(int) on TelephonyManager by name and calls it
                    // for slot 0; if the method is absent or the cast fails, the catch drops
                    // straight to the next source without trying slot 1.
                    val slot0Manager = telephonyClass.getMethod("getDefault", *arrayOf<Class<*>?>(Int::class.javaPrimitiveType)).invoke(null, *arrayOf<Any?>(0)) as TelephonyManager
                    val slot0Id = slot0Manager.deviceId
                    if (isValidImei(slot0Id)) {
                        arrayList.add(slot0Id)
                        return arrayList
                    }
                    // Slot 1 is asked only when slot 0 returned nothing valid; if neither is
                    // valid, control leaves the try and continues to the list source.
                    val slot1Id = (telephonyClass.getMethod("getDefault", *arrayOf<Class<*>?>(Int::class.javaPrimitiveType)).invoke(null, *arrayOf<Any?>(1)) as TelephonyManager).deviceId
                    if (isValidImei(slot1Id)) {
                        arrayList.add(slot1Id)
                        return arrayList
                    }
                } catch (e: Exception) {
                }
            }
            // Invoked on telephonyDefault, so this source is tried only when deviceIdListMethod is
            // set; a result that is not a List makes the cast throw, and the catch moves on to the
            // default manager.
            if (deviceIdListMethod != null) {
                try {
                    val invoke = deviceIdListMethod!!.invoke(telephonyDefault)
                    @Suppress("UNCHECKED_CAST")
                    val list = invoke as List<String>
                    // The whole list is rejected if any entry fails the 14- or 15-character check;
                    // an empty list is rejected too.
                    if (list.isNotEmpty() && !hasInvalidId(list)) {
                        list.toList()
                        return list
                    }
                } catch (e2: Exception) {
                }
            }
            // Last resort: the default telephony manager's single ID, which is still checked with
            // the 14- or 15-character rule.
            try {
                val ctx = MiTuStats.contextProvider.context
                if (ctx == null) {
                    return null
                }
                // "phone" is the telephony service name; without the phone-state permission the
                // deviceId call throws, and the catch returns null.
                val defaultId = (ctx.getSystemService("phone") as TelephonyManager).deviceId
                val arrayList2: MutableList<String> = ArrayList<String>()
                if (isValidImei(defaultId)) {
                    arrayList2.add(defaultId)
                    return arrayList2
                }
                return null
            } catch (e3: Exception) {
                return null
            }
        }

        /**
         * Builds a new list on each access with exactly two entries, index 0 from imei and index 1
         * from meid; either entry may be null, and the list itself is never null.
         */
        val imeiAndMeid: MutableList<String?>
            get() {
                val arrayList: MutableList<String?> = ArrayList<String?>()
                arrayList.add(this.imei)
                arrayList.add(this.meid)
                return arrayList
            }

        /**
         * Tries slot 0 through four reflective sources in a fixed order: the per-slot device ID,
         * the per-slot IMEI, the slot-less MEID call and the handle on telephonyDefault. The first
         * result that passes the 15-character check wins. The first three each have their own
         * catch, so one failing source does not stop the next. The last source is covered only by
         * the outer catch, and returns null when its result is invalid.
         */
        private val firstSlotImei: String?
            get() {
                try {
                    val ctx = MiTuStats.contextProvider.context ?: return null
                    val manager = ctx.getSystemService("phone") as TelephonyManager
                    try {
                        val method = deviceIdMethod
                        if (method != null) {
                            val id = method.invoke(manager, 0) as String?
                            if (isValidMeid(id)) {
                                return id
                            }
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        val method2 = imeiSlotMethod
                        if (method2 != null) {
                            val id = method2.invoke(manager, 0) as String?
                            if (isValidMeid(id)) {
                                return id
                            }
                        }
                    } catch (e2: Exception) {
                    }
                    try {
                        val method3 = meidSlotMethod
                        if (method3 != null) {
                            val id = method3.invoke(manager) as String?
                            if (isValidMeid(id)) {
                                return id
                            }
                        }
                    } catch (e3: Exception) {
                    }
                    val method4 = telephonyMethod
                    if (method4 != null) {
                        val id = method4.invoke(telephonyDefault, 0) as String?
                        if (isValidMeid(id)) {
                            return id
                        }
                        return null
                    }
                    return null
                } catch (e4: Exception) {
                    return null
                }
            }

        /**
         * Accepts only a non-null string of exactly 15 characters that is not made up entirely of
         * '0' characters; for example "000000000000000" is rejected, and a 14-character value is
         * rejected here even though isValidImei accepts it.
         */
        private fun isValidMeid(id: String?): Boolean {
            if (id != null && id.length == 15) {
                return !Regex("^0*$").matches(id)
            }
            return false
        }

        /**
         * Same rule, but with 15 characters (an IMEI) or 14 (a MEID).
         */
        private fun isValidImei(id: String?): Boolean {
            if (id != null && (id.length == 15 || id.length == 14)) {
                return !Regex("^0*$").matches(id)
            }
            return false
        }

        /**
         * True if any entry fails the 14- or 15-character check; false for an empty list.
         */
        private fun hasInvalidId(list: List<String>): Boolean {
            val it = list.iterator()
            while (it.hasNext()) {
                if (!isValidImei(it.next())) {
                    return true
                }
            }
            return false
        }

        /**
         * Same chain as the slot 0 getter, but for slot 1 and without the slot-less MEID source,
         * so it tries three sources instead of four.
         */
        val secondSlotImei: String?
            get() {
                try {
                    val ctx = MiTuStats.contextProvider.context ?: return null
                    val manager = ctx.getSystemService("phone") as TelephonyManager
                    try {
                        val method = deviceIdMethod
                        if (method != null) {
                            val id = method.invoke(manager, 1) as String?
                            if (isValidMeid(id)) {
                                return id
                            }
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        val method2 = imeiSlotMethod
                        if (method2 != null) {
                            val id = method2.invoke(manager, 1) as String?
                            if (isValidMeid(id)) {
                                return id
                            }
                        }
                    } catch (e2: Exception) {
                    }
                    val method3 = telephonyMethod
                    if (method3 != null) {
                        val id = method3.invoke(telephonyDefault, 1) as String?
                        if (isValidMeid(id)) {
                            return id
                        }
                        return null
                    }
                    return null
                } catch (e3: Exception) {
                    return null
                }
            }
    }
}
