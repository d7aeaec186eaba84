package com.miui.newhome.util;

import android.os.Process;
import android.os.SystemClock;

public class ProcessUtil {

    /**
     * When this process started, in wall-clock milliseconds.
     */
    public static long getProssStartTime() {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return System.currentTimeMillis() - sinceStart;
    }
}
