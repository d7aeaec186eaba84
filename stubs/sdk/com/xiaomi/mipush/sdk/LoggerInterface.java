// Stand-in for the MiPush SDK logger interface (not served by any registry).
package com.xiaomi.mipush.sdk;

public interface LoggerInterface {
    void log(String content);

    void log(String content, Throwable t);
}
