/*
 * Receives a URL that page script asked WebLinkBridge to open.
 */
package com.miui.newhome.ad;

public interface WebLinkCallback {
    void openWebLinkForJs(String url);
}
