// Stand-in for the MiPush service's message action types (not served by any registry).
package com.xiaomi.push;

public enum ActionType {
    Notification
}
