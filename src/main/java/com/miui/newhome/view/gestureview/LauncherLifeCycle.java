package com.miui.newhome.view.gestureview;

/**
 * Lifecycle event names; constants keep their spelling, including onDestory.
 */
public enum LauncherLifeCycle {
    onStop,
    onResume,
    onPause,
    onDestory
}
