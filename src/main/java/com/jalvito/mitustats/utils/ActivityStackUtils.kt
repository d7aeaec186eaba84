/*
 * Tracks activity class names as they are created and destroyed. Lifecycle callbacks add and
 * remove entries, and collectStacks copies the list for a record. Stacks turns that copy into a
 * JSON array of names in order.
 */
package com.jalvito.mitustats.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The activities alive in the process, oldest first, added to exception records so a crash shows
 * which screens were open.
 */
object ActivityStackUtils {
    /**
     * A copy-on-write list lets collectStacks read on any thread while callbacks change it,
     * without locking.
     */
    private val stack = CopyOnWriteArrayList<String>()

    class Stacks(private val names: List<String>) {
        fun toJson(): JsonElement {
            val array = JsonArray()
            names.forEach { array.add(it) }
            return array
        }
    }

    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Names are stored rather than activities, so no destroyed activity is kept in
                // memory. Two instances of one class appear as two equal entries.
                stack.add(activity.javaClass.name)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // remove drops the first equal name. With A, B, A, destroying either A leaves B,
                // A.
                stack.remove(activity.javaClass.name)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * The copy is taken at call time, so later lifecycle changes do not alter it.
     */
    fun collectStacks(): Stacks = Stacks(ArrayList(stack))
}
