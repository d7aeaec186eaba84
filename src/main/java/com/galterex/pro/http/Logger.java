/*
 * Process-wide logger that forwards tagged messages to an optional listener and drops them when
 * none is set.
 */
package com.galterex.pro.http;

public class Logger {
    private volatile LogListener listener;

    private Logger() {
    }

    public static Logger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    protected void log(String tag, Object... msg) {
        // Read once so that the null check and the call use the same listener.
        LogListener logListener = listener;
        if (logListener != null) {
            logListener.print(tag, msg);
        }
    }

    /**
     * Disabled by default.
     */
    public interface LogListener {
        void print(String tag, Object... msg);
    }

    private static class InstanceHolder {
        public static final Logger INSTANCE = new Logger();
    }
}
