/* Stand-in for com.miui.webkit_api.DownloadListener (not served): as android.webkit.DownloadListener. */
package com.miui.webkit_api;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
