package com.galterex.pro.log;

import com.miui.newhome.util.LogUtil;

/**
 * Debug log of the video player.
 */
public class Logger {
    private static final String TAG = "VideoPlayer";

    public static void log(String msg) {
        LogUtil.d(TAG, msg);
    }
}
