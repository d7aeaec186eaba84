/*
 * Empty default handlers for the page events of a com.miui.webkit_api WebView: load start and
 * finish, errors, progress, title, first paint and request interception. Each method either does
 * nothing or returns false or null to mean the event is not handled, so a subclass overrides only
 * the events it needs.
 */
package com.miui.newhome.view.webview;

import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;

/**
 * 用于监听WebViewClient的回调方法
 */

public class BaseClient {

    public void onPageFinished(String url) {

    }

    public void onPageStarted(String url) {

    }

    public void onReceivedError(WebView view, int errorCode,
            String desc, String failingUrl) {
    }

    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    public void onFirstContentFulpaint() {

    }

    public void onProgressChanged(int newProgress) {

    }

    public void onReceivedTitle(String title) {

    }
}
