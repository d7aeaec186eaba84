/*
 * Reports memory and garbage-collection figures for the current process through a facade that
 * forwards each property to one Helper instance. The GC counts come from ART runtime stats as
 * strings. PSS values come from ActivityManager for this process's pid, and the heap sizes come
 * from java.lang.Runtime. Every property is recomputed on each read.
 */
package com.jalvito.mitustats.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import com.jalvito.mitustats.MiTuStats

object MemoryInfo {
    private val helper = Helper()
    val gcBlockingCount: String
        get() = helper.gcBlockingCount
    val gcCount: String
        get() = helper.gcCount
    val dalvikPss: Int
        get() = helper.dalvikPss
    val nativePss: Int
        get() = helper.nativePss
    val maxMemory: Long
        get() = helper.maxMemory
    val totalMemory: Long
        get() = helper.totalMemory

    class Helper {

        @get:SuppressLint("NewApi")
        val gcBlockingCount: String
            get() {
                // Below API 23 the stat is not queried and "" is returned; a null from
                // getRuntimeStat also becomes "".
                var value: String? = ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    value = Debug.getRuntimeStat("art.gc.blocking-gc-count")
                }
                return value ?: ""
            }

        @get:SuppressLint("NewApi")
        val dalvikPss: Int
            get() {
                val context = MiTuStats.contextProvider.context
                // The !! requires MiTuStats.contextProvider to hold a context before this is read;
                // a null context throws NullPointerException to the caller.
                val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val pid = android.os.Process.myPid()
                val memoryInfoList = am.getProcessMemoryInfo(intArrayOf(pid))

                // One pid is passed, so the array holds one entry for this process; the value is
                // in kilobytes, as Debug.MemoryInfo reports it.
                return memoryInfoList.get(0).dalvikPss
            }

        @get:SuppressLint("NewApi")
        val gcCount: String
            get() {
                var value: String? = ""
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    value = Debug.getRuntimeStat("art.gc.gc-count")
                }
                return value ?: ""
            }

        val maxMemory: Long
            get() {
                // The heap limit the VM will attempt to use, in bytes.
                return Runtime.getRuntime().maxMemory()
            }

        val totalMemory: Long
            get() {
                // Heap currently reserved by the VM, in bytes, which can grow up to maxMemory.
                return Runtime.getRuntime().totalMemory()
            }

        @get:SuppressLint("NewApi")
        val nativePss: Int
            get() {
                val context = MiTuStats.contextProvider.context
                // Same precondition as dalvikPss: the context must be non-null or this throws.
                val am = context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val pid = android.os.Process.myPid()
                val memoryInfoList = am.getProcessMemoryInfo(intArrayOf(pid))

                return memoryInfoList.get(0).nativePss
            }
    }
}
