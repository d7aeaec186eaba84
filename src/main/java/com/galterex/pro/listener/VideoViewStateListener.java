package com.galterex.pro.listener;

/**
 * Told when a video view's play state (idle, preparing, playing, paused, completed, error, …)
 * or its player state (normal, full screen, …) changes.
 */
public interface VideoViewStateListener {
    void onPlayStateChanged(int playState, String message);

    void onPlayerStateChanged(int playerState);
}
