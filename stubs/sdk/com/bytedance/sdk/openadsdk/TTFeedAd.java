// Stand-in for the Pangle ad SDK feed ad (not served by any registry); see TTNativeAd.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTFeedAd extends TTNativeAd {
    double getVideoDuration();

    Map<String, Object> getMediaExtraInfo();

    void setVideoAdListener(VideoAdListener listener);

    CustomizeVideo getCustomVideo();

    /** A video that the app plays itself and reports on. */
    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoAutoStart();

        void reportVideoPause(long position);

        void reportVideoContinue(long position);

        void reportVideoBreak(long position);

        void reportVideoFinish();

        void reportVideoError(long position, int errorCode, int extraCode);

        void reportVideoStartError(int errorCode, int extraCode);
    }

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
