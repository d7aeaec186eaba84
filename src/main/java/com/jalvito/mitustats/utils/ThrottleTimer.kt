/*
 * Rate-limits a caller to one allowed pass per 10 seconds, using a single timestamp on the
 * monotonic elapsed-realtime clock shared through the object.
 */
package com.jalvito.mitustats.utils

import android.os.SystemClock

object ThrottleTimer {
    private val helper = Helper()
    val isThrottled: Boolean
        get() = helper.isThrottled
    /**
     * Starts at 0, so the first check passes unless the device booted less than 10 seconds ago.
     */
    private var lastTimestamp: Long = 0

    class Helper {
        // True if called again within 10 seconds of the last unthrottled call
        val isThrottled: Boolean
            get() {
                // Throttled checks do not move the timestamp; with checks at 50 000, 55 000 and 60
                // 000 ms, the results are false, true and false.
                if (SystemClock.elapsedRealtime() - lastTimestamp < 10 * 1000) {
                    return true
                }
                lastTimestamp = SystemClock.elapsedRealtime()
                return false
            }
    }
}
