/*
 * Holds a process-wide registry of listeners for home state and window focus changes. This class
 * only adds and removes listeners; the list is public, so other code can iterate it directly.
 */
package com.miui.entertain.videofeed.utils;

import com.miui.newhome.view.gestureview.NewHomeState;

import java.util.ArrayList;
import java.util.List;

public class EntertainHomeStateUtil {

    public static final List<OnHomeStateChangedListener> mHomeStateChangedListeners = new ArrayList<>();

    /**
     * Skips a listener already present by equals, so each one is registered at most once.
     */
    public static void addHomeStateChangedListener(OnHomeStateChangedListener homeStateChangedListener) {
        if (!mHomeStateChangedListeners.contains(homeStateChangedListener)) {
            mHomeStateChangedListeners.add(homeStateChangedListener);
        }
    }

    /**
     * Drops every listener, including those that other components registered.
     */
    public static void cleanHomeStateChangedListener() {
        if (mHomeStateChangedListeners != null) {
            mHomeStateChangedListeners.clear();
        }
    }

    public static void removeHomeStateChangedListener(OnHomeStateChangedListener homeStateChangedListener) {
        mHomeStateChangedListeners.remove(homeStateChangedListener);
    }

    public interface OnHomeStateChangedListener {
        void onHomeStateChanged(NewHomeState state);

        void onWindowFocusChanged(boolean hasFocus);
    }
}
