/*
 * A news detail web view built on NestedScrollWebViewAndroid that carries a uuid tag and one
 * stored BaseClientAndroid, and that clearContent resets for reuse.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.miui.newhome.view.webview.BaseClientAndroid;
import com.miui.newhome.view.webview.WebViewAndroid;

public class NewsDetailWebViewAndroid extends NestedScrollWebViewAndroid {

    private BaseClientAndroid baseClient;

    private String uuid;

    public NewsDetailWebViewAndroid(Context context) {
        super(context);
    }

    public NewsDetailWebViewAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearContent() {
        uuid = "";
        removeBaseClient(baseClient);
        stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        baseClient = null;
        scrollTo(0, 0);
        if(getParent() != null && getParent() instanceof ViewGroup){
            ((ViewGroup)getParent()).removeView(this);
        }
        super.clearContent();
    }

    public String getUuid() {
        return uuid;
    }

    public BaseClientAndroid getBaseClient() {
        return baseClient;
    }

    /**
     * Shows how far the bottom edge has reached as a percentage: scrollY 200 with height 800 over
     * a range of 2000 gives 50, and a zero range returns 0.
     */
    public int getScrollPercent() {
        float scrollBottom = getWebViewScrollY() + getHeight();
        float scrollRange = getScrollRange();
        return scrollRange == 0 ? 0 : (int)(scrollBottom / scrollRange * 100);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBaseClient(BaseClientAndroid client) {
        // Keeps the reference that clearContent later passes to removeBaseClient.
        baseClient = client;
        addBaseClient(client);
    }

    /**
     * Returns this same instance, typed as WebViewAndroid.
     */
    public WebViewAndroid getView() {
        return this;
    }
}
