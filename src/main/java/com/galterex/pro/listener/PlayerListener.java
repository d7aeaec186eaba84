package com.galterex.pro.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;

/**
 * Events of a media player, handed to the video view that drives it.
 */
public interface PlayerListener {
    void onPlayerError(ExoPlaybackException error);

    void onLoadError(IOException error);

    void onCompletion();

    /**
     * {@code what}: 3 first frame rendered, 701/702 buffering start/end, 903/904 player-specific
     * rendering and buffering events, 10001 rotation; {@code extra} the value that goes with it.
     */
    void onInfo(int what, int extra);

    /**
     * The raw playWhenReady change with a marker code from the player.
     */
    void onOriginalEventInfo(boolean playWhenReady, int code);

    void onPrepared();

    void onVideoSizeChanged(int width, int height);
}
