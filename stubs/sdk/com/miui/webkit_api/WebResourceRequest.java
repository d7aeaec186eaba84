/* Stand-in for com.miui.webkit_api.WebResourceRequest (not served): wraps android.webkit.WebResourceRequest. */
package com.miui.webkit_api;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public String getMethod() {
        return request.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    @Override
    public String toString() {
        return String.valueOf(request.getUrl());
    }
}
