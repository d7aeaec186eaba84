/*
 * Shared state for pulling scaled frames through MediaMetadataRetriever. It holds the total time
 * in microseconds, the output size, a running frame count and an optional listener.
 */
package com.galterex.pro.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public abstract class FrameExtractor {
    protected int frameCount;
    protected long timeUs;
    protected int width;
    protected int height;
    protected FrameCallback listener;
    protected MediaMetadataRetriever decoder;

    public abstract Bitmap extractFrame(int i);
}
