// Stand-in for the MiPush service's message container (not served by any registry).
package com.xiaomi.push.service;

import com.xiaomi.push.ActionType;
import com.xiaomi.push.NotificationMessage;

import java.util.HashMap;

public class PushContainerBuilder {
    /** The container sent to the push channel for message, as a serializable map. */
    public static HashMap<String, Object> build(String packageName, String appId, NotificationMessage message, ActionType actionType) {
        HashMap<String, Object> container = new HashMap<>();
        container.put("packageName", packageName);
        container.put("appId", appId);
        container.put("action", actionType.name());
        container.put("message", message);
        return container;
    }
}
