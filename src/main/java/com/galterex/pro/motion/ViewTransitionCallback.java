package com.galterex.pro.motion;

import android.view.View;

/**
 * Callback for the transition of a View.
 *
 * @param <T> The type of the View.
 */
public interface ViewTransitionCallback<T extends View> {
    /**
     * Implementations receive the typed view being shown, and onHide receives the view being
     * hidden.
     */
    void onShow(T view);
    void onHide(T view);
}
