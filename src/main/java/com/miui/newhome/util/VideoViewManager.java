package com.miui.newhome.util;

import com.miui.newhome.view.videoview.BaseVideoView;

/**
 * Holds the one video player that plays at a time, with the url it plays and the url of the item
 * it was opened for, so that a list item or page can tell whether the playing video is its own.
 */
public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();

    private BaseVideoView mCurrentVideoPlayer;
    private String mCurrentVideoUrl;
    private String mOriginVideoUrl;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return sInstance;
    }

    /**
     * Called by a player when it starts, so the previous one can be released by the next page.
     */
    public void setCurrentVideoPlayer(BaseVideoView player, String url, String originUrl) {
        mCurrentVideoPlayer = player;
        mCurrentVideoUrl = url;
        mOriginVideoUrl = originUrl;
    }

    public BaseVideoView getCurrentVideoPlayer() {
        return mCurrentVideoPlayer;
    }

    public String getCurrentVideoUrl() {
        return mCurrentVideoUrl;
    }

    public String getOriginVideoUrl() {
        return mOriginVideoUrl;
    }

    public void releaseVideoPlayer() {
        if (mCurrentVideoPlayer != null) {
            mCurrentVideoPlayer.release();
            mCurrentVideoPlayer = null;
        }
        mCurrentVideoUrl = null;
        mOriginVideoUrl = null;
    }
}
