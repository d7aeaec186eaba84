/*
 * Receives a report after each extracted frame, with its times and running count.
 */
package com.galterex.pro.frame;

public interface FrameCallback {
    void onFrame(int timeSec, int frameCount, int totalMs, long timeMs, long totalUs);
}
