/*
 * Bridges JavaScript in a WebView to a host that implements IActiveJs. Each bridge method forwards
 * straight to the matching host callback and returns its value unchanged. The host is given at
 * construction and released by destroy.
 */
package com.miui.newhome.view.webview.js;

import android.webkit.JavascriptInterface;

public class NHActiveJsApiImpl {
    /**
     * Name under which the page sees this object; it is the same string as
     * NewHomeFollowJsApiImpl.API_NAME.
     */
    public static final String API_NAME = "newHomeFollow";

    /**
     * Callbacks supplied by the host. The page-facing methods map onto them one to one:
     * stopScrollAction goes to finishScrollActionForJs, and getAccountName goes to
     * getAccountIdForJs.
     */
    public interface IActiveJs {

        /**
         * 获取积分任务消息
         */
        String getActiveTaskInfo(String from);

        /**
         * 获取用户id
         */
        String getAccountIdForJs();

        /**
         * 获取匿名id
         */
        String getUserAnonymousIdForJs();

        void startScrollActionForJs();

        void finishScrollActionForJs();

        void loginAccount(String from);

        int getMarginTopForJs();
    }

    private IActiveJs mContext;

    public NHActiveJsApiImpl(IActiveJs context) {
        mContext = context;
    }

    /**
     * Drops the host reference so this bridge no longer holds it once the page is torn down.
     */
    public void destroy() {
        mContext = null;
    }

    /**
     * 开始阅读
     */
    @JavascriptInterface
    public void startScrollAction() {
        mContext.startScrollActionForJs();
    }

    /**
     * 结束阅读
     */
    @JavascriptInterface
    public void stopScrollAction() {
        mContext.finishScrollActionForJs();
    }

    /**
     * 显示登录界面
     */
    @JavascriptInterface
    public void loginAccount(String from) {
        mContext.loginAccount(from);
    }

    /**
     * 获取网页顶部边距
     */
    @JavascriptInterface
    public int getMarginTop() {
        return mContext.getMarginTopForJs();
    }


    @JavascriptInterface
    public String getUserAnonymousId() {
        return mContext.getUserAnonymousIdForJs();
    }

    @JavascriptInterface
    public String getAccountName() {
        return mContext.getAccountIdForJs();
    }

    @JavascriptInterface
    public String getActiveTaskInfo(String from) {
        return mContext.getActiveTaskInfo(from);
    }
}
