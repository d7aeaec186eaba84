/*
 * Empty default handlers for the page events that WebViewAndroid passes to every registered
 * client; unless overridden, each returns false or null. A true from shouldOverrideUrlLoading, or
 * a non-null response from shouldInterceptRequest, ends that loop, so later clients and the
 * WebView's own handling are skipped.
 */
package com.miui.newhome.view.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 用于监听WebViewClient的回调方法
 */
public class BaseClientAndroid {

    public void onPageFinished(String url) {

    }

    public void onPageStarted(String url) {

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

    public void onReceivedError(WebView view, int errorCode, String description,
        String failingUrl) {
    }


    public void onProgressChanged(int newProgress) {

    }

    public void onReceivedTitle(String title) {

    }

    public void onFirstContentFulpaint() {

    }
}
