/*
 * Reports "me" page setting clicks and exposures to OneTrackEvents, and remembers which function
 * names were exposed so callers can check hasExposed before reporting again.
 */
package com.miui.newhome.view.mine

import com.miui.newhome.statistics.OneTrackEvents
import java.util.concurrent.ConcurrentHashMap

/**
 * 个人中心 埋点帮助类
 */
object MineOneTrackHelp {
    /**
     * Used as a thread-safe set: only keys are checked, and 1 is just a marker value.
     */
    private val mExposeFunction: ConcurrentHashMap<String, Int> by lazy { ConcurrentHashMap<String, Int>() }

    fun hasExposed(function:String):Boolean {
        return mExposeFunction.containsKey(function)
    }

    fun onClick(function: String){
        OneTrackEvents.reportMeSettingClick(function)
    }

     fun onExposed(function: String) {
        OneTrackEvents.reportMeSettingExpose(function)
         mExposeFunction[function] = 1
    }
}
