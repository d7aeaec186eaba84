// Stand-in for the Douyin live plugin's live preview view (not served by any registry).
package com.bytedance.android.live.base.api.outer;

import android.view.View;

public interface ILiveView {
    View getView();

    void stream();

    void show();

    void setMute(boolean mute);

    void release();

    void openLive();

    void setLiveStatusListener(ILiveStatusListener listener);
}
