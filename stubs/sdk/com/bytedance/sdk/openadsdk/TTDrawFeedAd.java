// Stand-in for the Pangle ad SDK full-screen video ad (not served by any registry); see TTNativeAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {
    void setActivityForDownloadApp(Activity activity);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setPauseIcon(Bitmap bitmap, int height);

    void setDrawVideoListener(DrawVideoListener listener);

    String getButtonText();

    interface DrawVideoListener {
        void onClick();

        void onClickRetry();
    }
}
