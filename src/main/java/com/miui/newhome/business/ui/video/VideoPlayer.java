/*
 * Playback control for one video item, with exposure reporting; optional hooks default to no-ops
 * and the position defaults to 0.
 */
package com.miui.newhome.business.ui.video;

import com.miui.newhome.statistics.ExposureReportable;

public interface VideoPlayer extends ExposureReportable {
    void pause();

    default void repeatPlay() {
    }

    void play();

    void stop();

    void release();

    default void onBarDragStatus(boolean videoPause) {
    }

    void setVideoProgress(int currentPosition, int duration);

    default long getCurrentPosition() {
        return 0;
    }

    boolean isPause();
}
