// Stand-in for the MiPush SDK log switch (not served by any registry): the SDK's messages go to the
// logger that the app sets.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {
    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
    }

    static void log(String content) {
        LoggerInterface logger = sLogger;
        if (logger != null) {
            logger.log(content);
        }
    }
}
