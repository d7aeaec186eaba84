/*
 * Callback contract for an image load's start, finish and integer progress.
 */
package com.miui.newhome.view;

public interface ImageViewLoadListener {
    void onStart();

    void onFinish();

    void onProgress(int process);
}
