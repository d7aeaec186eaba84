package com.galterex.pro.player;

/**
 * What a video view offers to the control components attached to its controller.
 */
public interface VideoPlayer {
    String getUrl();

    boolean isFullScreen();

    /**
     * Whether a full-screen player leaves full screen when playback completes.
     */
    void setExitFullScreenWhenCompletion(boolean exit);
}
