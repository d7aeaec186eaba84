/*
 * WebViewAndroid forwards its chrome client's show and hide custom view requests here when one is
 * set.
 */
package com.miui.newhome.view.webview;

import android.view.View;
import android.webkit.WebChromeClient;

public interface CustomerViewCallBackAndroid {

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
