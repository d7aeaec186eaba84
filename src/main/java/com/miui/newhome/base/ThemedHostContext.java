/*
 * Abstract ContextThemeWrapper through which subclasses give views a host window, a fragment
 * manager and status-bar, theme and full-screen controls.
 */
package com.miui.newhome.base;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

public abstract class ThemedHostContext extends ContextThemeWrapper {
    /**
     * Wraps base with base's own current theme, so base must be non-null.
     */
    public ThemedHostContext(Context base) {
        super(base, base.getTheme());
    }

    public abstract Window getHostWindow();

    public abstract void applyTheme();

    public abstract void setLightStatusBar(boolean enabled);

    public abstract FragmentManager getFragmentManager();

    public abstract void setFullScreen(boolean isFullScreen);
}
