/*
 * Lets page JavaScript call openWebLink through a WebView interface, passing each URL to the
 * callback given at construction.
 */
package com.miui.newhome.ad;

import android.webkit.JavascriptInterface;

public class WebLinkBridge {

    private WebLinkCallback listener;

    public WebLinkBridge(WebLinkCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void openWebLink(String url) {
        listener.openWebLinkForJs(url);
    }

}
