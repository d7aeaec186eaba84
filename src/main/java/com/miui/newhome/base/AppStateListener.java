/*
 * Callback pair for reacting when the app moves to the foreground or the background.
 */
package com.miui.newhome.base;

public interface AppStateListener {
    void onNHAppForeground();

    void onNHAppBackground();
}
