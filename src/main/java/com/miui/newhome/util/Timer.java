/*
 * Measures accumulated running time in milliseconds across start and pause cycles, using
 * SystemClock.uptimeMillis, which does not advance during deep sleep. startTimer records a start
 * point, and a pause or stop adds the elapsed span to mDuration. Stop returns the total and resets
 * it to zero, so a later start begins a fresh measurement. A repeated start or pause in the same
 * state is ignored, and the key appears only in log lines.
 */
package com.miui.newhome.util;

import android.os.SystemClock;

public class Timer {
    private static final String TAG = "Timer";
    long mDuration = 0;
    /**
     * Only meaningful while isRunning is true; each start overwrites it.
     */
    private long mStartTime = -1;
    private boolean isRunning = false;
    private String key = "";

    public Timer() {
        this("");
    }

    public Timer(String key) {
        this.key = key;
        this.mDuration = 0;
    }

    public long getDuration() {
        return this.mDuration;
    }

    public long getDurationMilliseconds() {
        return this.mDuration;
    }


    public boolean isRunning() {
        return isRunning;
    }

    public void startTimer() {
        if (!this.isRunning) {
            this.isRunning = true;
            this.mStartTime = SystemClock.uptimeMillis();

            LogUtil.i(TAG, "start timer " + key + ", duration = " + mDuration + ", " + hashCode());
        }
    }

    public long pauseTimer() {
        if (this.isRunning) {
            this.isRunning = false;
            this.mDuration += SystemClock.uptimeMillis() - this.mStartTime;

            LogUtil.i(TAG, "pause timer " + key + ", duration = " + mDuration + ", " + hashCode());
        }
        return this.mDuration;
    }

    public long pauseTimerMilliseconds() {
        if (this.isRunning) {
            this.isRunning = false;
            this.mDuration += SystemClock.uptimeMillis() - this.mStartTime;

            LogUtil.i(TAG, "pause timer " + key + ", duration = " + mDuration + ", " + hashCode());
        }
        return this.mDuration;
    }


    public long stopTimer() {
        if (this.isRunning) {
            this.isRunning = false;
            this.mDuration += SystemClock.uptimeMillis() - this.mStartTime;
        }

        // The total is captured before mDuration is cleared, so stopping an already stopped timer
        // returns 0.
        long duration = mDuration;

        LogUtil.i(TAG, "STOP!! " + key + ", duration = " + mDuration + ", " + hashCode());

        mDuration = 0;
        return duration;
    }


    public long stopTimerMilliseconds() {
        if (this.isRunning) {
            this.isRunning = false;
            this.mDuration += SystemClock.uptimeMillis() - this.mStartTime;
        }

        long duration = mDuration;

        LogUtil.i(TAG, "STOP!! " + key + ", duration = " + mDuration + ", " + hashCode());

        mDuration = 0;
        return duration;
    }
}
