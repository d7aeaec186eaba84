/* Stand-in for com.miui.webkit_api.MiuiDelegate (not served): a WebView's extra client and the global settings. */
package com.miui.webkit_api;

public class MiuiDelegate {
    private static final MiuiGlobalSettings GLOBAL_SETTINGS = new MiuiGlobalSettings();
    MiuiWebViewClient client;

    public static MiuiGlobalSettings getGlobalSettings() {
        return GLOBAL_SETTINGS;
    }

    public void setWebViewClient(MiuiWebViewClient client) {
        this.client = client;
    }
}
