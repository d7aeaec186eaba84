/*
 * Exposes an openH5 method to page scripts that opens a URL in the app's common web view activity,
 * and reports the click when a model is attached.
 */
package com.miui.home.feed.ui.listcomponets.h5;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.statistics.OneTrackEvents;

public class MyJavascriptInterface {
    private Context context;
    private HomeBaseModel mData;
    public MyJavascriptInterface(Context context, HomeBaseModel data) {
        this.context = context;
        this.mData = data;
    }

    @JavascriptInterface
    public void openH5(String url) {
        // An explicit action limited to the com.qxr.feed package; the URL travels under "key_url".
        Intent providerIntent = new Intent("com.qxr.feed.action.COMMON_WEBVIEW");
        providerIntent.setPackage("com.qxr.feed");
        providerIntent.putExtra("key_url", url);
        context.startActivity(providerIntent);
        // The click is reported only when the interface was created with a model, and the report
        // carries no model data.
        if (mData != null) {
            OneTrackEvents.reportH5ButtonClick();
        }
    }
}
