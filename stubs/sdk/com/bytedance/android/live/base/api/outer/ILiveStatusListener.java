// Stand-in for the Douyin live plugin's live view status listener (not served by any registry).
package com.bytedance.android.live.base.api.outer;

public interface ILiveStatusListener {
    void onError(String message);

    void onLiveStatusChange(boolean online);

    void onFirstFrame();

    void onPrepare();

    void onRoomInvalid();

    void onVideoSizeChanged(int width, int height);
}
