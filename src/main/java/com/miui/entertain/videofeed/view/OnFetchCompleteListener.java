package com.miui.entertain.videofeed.view;

/**
 * Told when a video feed fetch that the user started (a pull or a retry) is over.
 */
public interface OnFetchCompleteListener {

    void onComplete();

    void onFailure();
}
