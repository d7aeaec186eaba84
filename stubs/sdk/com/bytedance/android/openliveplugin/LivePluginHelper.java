// Stand-in for the Douyin live plugin (not served by any registry). Live is not rebuilt: the plugin
// is never installed here, so init does not finish, the install callback is not called and there
// is no room service.
package com.bytedance.android.openliveplugin;

import android.content.Context;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;
import com.bytedance.android.live.base.api.ILiveRoomService;
import com.bytedance.android.live.base.api.callback.EmptyCallback;

public class LivePluginHelper {
    public static void init(Context context, String appId, ILiveHostContextParam.Builder hostParam, ILiveInitCallback callback) {
    }

    public static void setInstallCallback(EmptyCallback callback) {
    }

    /** The live room service: null, live is not available. */
    public static ILiveRoomService getLiveRoomService() {
        return null;
    }
}
