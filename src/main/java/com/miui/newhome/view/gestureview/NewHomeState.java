package com.miui.newhome.view.gestureview;

/**
 * NewHomePlaceholderView inflates a snapshot on SCROLL_TO_SHOW, before SHOW.
 */
public enum  NewHomeState {
    SHOW,
    HIDE,
    SCROLL_TO_SHOW,
    SCROLL_TO_HIDE;
}
