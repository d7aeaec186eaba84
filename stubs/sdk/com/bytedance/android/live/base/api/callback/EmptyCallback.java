// Stand-in for the Douyin live plugin's no-argument callback (not served by any registry).
package com.bytedance.android.live.base.api.callback;

public interface EmptyCallback {
    void invoke();
}
