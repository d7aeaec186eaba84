/*
 * Image view that loads a GIF by URL into one reusable GifDrawableTarget and lets callers start or
 * stop its animation.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.miui.newhome.util.imageloader.ImageLoader;

public class GifImageView extends DynamicImageView {

    private GifDrawableTarget mGifTarget;

    public GifImageView(Context context) {
        super(context);
        init();
    }

    public GifImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GifImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGifTarget = new GifDrawableTarget(this);
    }

    public void loadGif(String url, GifDrawableTarget.GifListener listener) {
        // The listener is set before the request, so success or failure reaches it; each call
        // replaces the previous listener.
        mGifTarget.setGifListener(listener);
        ImageLoader.loadRoundGifWithStroke(getContext(), url, 0, 0, mGifTarget);
    }

    public void startGif() {
        if (mGifTarget == null) {
            return;
        }
        // Starting waits for a completed load; stopping needs no check because the target ignores
        // the call when no drawable is held.
        if (mGifTarget.isLoaded) {
            mGifTarget.startGif();
        }
    }

    public void stopGif() {
        if (mGifTarget == null) {
            return;
        }
        mGifTarget.stopGif();
    }
}
