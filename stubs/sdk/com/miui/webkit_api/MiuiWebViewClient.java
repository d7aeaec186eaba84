/* Stand-in for com.miui.webkit_api.MiuiWebViewClient (not served): told how far the page's rendering got (2: first content is visible). */
package com.miui.webkit_api;

public class MiuiWebViewClient {
    public void onRenderingProgressUpdated(int progress) {
    }
}
