/*
 * Identifies the running process: getProcessName resolves the current name, and isMainProcess
 * compares it with a fixed package-style name.
 */
package com.galterex.pro.feedutil

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.xiaomi.feed.service.FeedServiceManager
import com.xiaomi.feed.service.ISettings

fun isMainProcess(): Boolean {
    var result = false
    // Stays false when the settings service, its context provider or the resolved name is missing,
    // or when the names differ.
    FeedServiceManager.instance.getService(ISettings::class.java)?.applicationContextProvider()?.let {
        var main = "com.xiaomi.feed"
        getProcessName(it)?.let { currentProcess ->
            if (main == currentProcess) {
                result = true
            }
        }
    }
    return result
}
/**
 * * 获取当前进程名
 */
fun getProcessName(cxt: Context): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }

    // Before Android P, looks up this pid among running app processes; returns an empty string
    // when no entry matches or the list is null.
    val pid = Process.myPid()
    val mActivityManager = cxt
        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    mActivityManager.runningAppProcesses?.apply {
        for (appProcess in this) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
    }
    return ""
}
