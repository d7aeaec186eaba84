// Stand-in for the Douyin live plugin's room service (not served by any registry). Live is not
// rebuilt, so no service is ever handed out (LivePluginHelper.getLiveRoomService() is null).
package com.bytedance.android.live.base.api;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.android.live.base.api.outer.ILiveView;

public interface ILiveRoomService {
    void addEventListener(IEventListener listener);

    void removeEventListener(IEventListener listener);

    void setUseBlackNavigationBar(boolean use);

    UserInfo getUserInfo();

    ILiveProvider getLiveProvider();

    interface UserInfo {
        String getNickName();

        String getAvatar();
    }

    interface ILiveProvider {
        String getIdentity();

        ILiveView getLiveView(Context context, int position, String roomId, boolean preview, Bundle extras);

        void startLive(Context context, int position, String roomId, Bundle extras);
    }
}
