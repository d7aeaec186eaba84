/* Stand-in for com.miui.webkit_api.CookieManager (not served): android.webkit.CookieManager does its work. */
package com.miui.webkit_api;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView.getAndroidWebView(), accept);
    }
}
