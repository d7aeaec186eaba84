package com.miui.newhome.view.gestureview.flip;

/**
 * Single-method callback that hands listeners an untyped Object value.
 */
public interface OnReachLimitListener {
    void onReached(Object value);
}
