/* Stand-in for com.miui.webkit_api.MiuiGlobalSettings (not served): the dark setting that WebViews made later take on. */
package com.miui.webkit_api;

public class MiuiGlobalSettings {
    boolean dark;

    public void setNightModeEnabled(boolean enabled) {
        dark = enabled;
    }

    public void setDarkModeEnabled(boolean enabled) {
        dark = enabled;
    }
}
