/*
 * Hooks for the swipe-back layout: a view to exempt from the gesture, plus progress and end
 * callbacks; swipeBack does nothing by default.
 */
package com.miui.newhome.view;

import android.view.View;

public interface SwipeBackInterceptor {

    void swipeBackEnd();

    default void swipeBack() {}

    View getInterceptView();
}
