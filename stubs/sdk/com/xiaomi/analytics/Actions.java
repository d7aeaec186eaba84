// Stand-in for the Xiaomi analytics SDK action factory (not served by any registry).
package com.xiaomi.analytics;

public class Actions {
    public static AdAction newAdAction(String name) {
        return new AdAction(name);
    }
}
