// Stand-in for the MiPush service's notification record (not served by any registry).
package com.xiaomi.push;

import java.io.Serializable;

public class NotificationMessage implements Serializable {
    private final String packageName;
    private final String appId;

    public NotificationMessage(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }
}
