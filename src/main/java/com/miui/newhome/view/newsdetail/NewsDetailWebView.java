/*
 * A news detail web view that carries a uuid tag and one stored BaseClient, and that clearContent
 * resets so WebViewPool can reuse it for another page.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.miui.newhome.view.webview.BaseClient;

public class NewsDetailWebView extends NestedScrollWebView {

    private BaseClient baseClient;

    private String uuid;

    public NewsDetailWebView(Context context) {
        super(context);
    }

    public NewsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the tag and the client, stops both touch and non-touch nested scrolling, scrolls to
     * the top and detaches from any parent before the superclass clears the content.
     */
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

    public BaseClient getBaseClient() {
        return baseClient;
    }

    /**
     * Shows how far the bottom edge has reached as a percentage: scrollY 500 with height 1000 over
     * a range of 3000 gives 50, and a zero range returns 1.
     */
    public int getScrollPercent() {
        float scrollBottom = getWebViewScrollY() + getHeight();
        float scrollRange = getScrollRange();
        return scrollRange == 0 ? 1 : (int)(scrollBottom / scrollRange * 100);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Keeps the reference that clearContent later passes to removeBaseClient.
     */
    public void setBaseClient(BaseClient client) {
        baseClient = client;
        addBaseClient(client);
    }
}
