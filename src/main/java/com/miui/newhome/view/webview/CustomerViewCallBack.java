/*
 * Receives requests from a com.miui.webkit_api page to show or hide a full-screen custom view.
 */
package com.miui.newhome.view.webview;

import android.view.View;

import com.miui.webkit_api.WebChromeClient;

public interface CustomerViewCallBack {

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView();
}
