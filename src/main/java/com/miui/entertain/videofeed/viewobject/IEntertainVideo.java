/*
 * Video-player contract for entertainment feed items, adding a forced pause, three reporting hooks
 * and a duration that defaults to zero.
 */
package com.miui.entertain.videofeed.viewobject;

import com.miui.newhome.business.ui.video.VideoPlayer;

public interface IEntertainVideo extends VideoPlayer {
    void pauseAnyWay();
    void reportVideoLaod();
    void reportVideoPlay();
    void reportVideoSound();
    default long getVideoDuration() {
        return 0;
    }
}
