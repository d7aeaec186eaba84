// Stand-in for the MiPush SDK client's named entry points (not served by any registry); the work
// is in n.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient extends n {
    public static void registerPush(Context context, String appId, String appKey) {
        register(context, appId, appKey);
    }

    public static void unregisterPush(Context context) {
        unregister(context);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        unsetAccount(context, userAccount);
    }
}
