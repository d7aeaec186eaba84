/*
 * Lets callers query and start an item's inline video playback.
 */
package com.miui.home.feed.ui.listcomponets.circle;

import android.view.View;

public interface IPostVideo {
    int getCurrentPlayState();

    View getVideoPlayer();

    boolean isVideoPost();

    void playVideo();
}
