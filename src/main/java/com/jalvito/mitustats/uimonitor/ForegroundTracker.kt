/*
 * Tracks whether one of the app's activities is resumed, using one process-wide flag.
 * ActivityCallback clears the flag as soon as an activity pauses, and sets it by posting to the
 * main looper when one resumes. The singleton's isForeground reads that same flag.
 */
package com.jalvito.mitustats.uimonitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper

class ForegroundTracker private constructor() {

    class ActivityCallback : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // Posting defers the set until after the current dispatch. When switching activities,
            // the old one's pause comes before the new one's resume, so the flag ends up true.
            mainHandler.post(ResumeRunnable())
        }

        override fun onActivityPaused(activity: Activity) {
            // Cleared at once, so the app reads as background until the next posted resume task
            // runs.
            setForeground(false)
        }

        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}

        private class ResumeRunnable : Runnable {
            override fun run() {
                setForeground(true)
            }
        }
    }

    /**
     * 是否在前台
     */
    val isForeground: Boolean
        get() {
            return foreground
        }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Shared by every ActivityCallback instance and by the singleton.
         */
        private var foreground = false

        /**
         * Created eagerly when the companion is first used, and always returned by tracker.
         */
        private val shared = ForegroundTracker()

        val tracker: ForegroundTracker
            /**
             * 获取单例
             *
             * @return 生命周期管理器
             */
            get() {
                return shared
            }

        fun setForeground(paramBoolean: Boolean) {
            foreground = paramBoolean
        }
    }
}
