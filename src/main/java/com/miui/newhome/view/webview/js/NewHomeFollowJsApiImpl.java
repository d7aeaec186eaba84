/*
 * Exposes news-detail page actions to JavaScript, and each bridge method forwards to an
 * INewsDetailJs host set at construction. The actions cover follow-button visibility and position,
 * opening links, images and the author page, answer counts and saving images. getIsWBModel reads a
 * local preference instead of asking the host. destroy clears the host reference when the page
 * goes away.
 */
package com.miui.newhome.view.webview.js;

import android.webkit.JavascriptInterface;

import com.miui.newhome.util.PreferenceUtil;

public class NewHomeFollowJsApiImpl {
    /**
     * Same name string as NHActiveJsApiImpl.API_NAME.
     */
    public static final String API_NAME = "newHomeFollow";

    private INewsDetailJs mContext;

    public NewHomeFollowJsApiImpl(INewsDetailJs context) {
        mContext = context;
    }

    public void destroy() {
        mContext = null;
    }

    /**
     * 显示或者隐藏关注按钮
     */
    @JavascriptInterface
    public void setHeaderFollowButtonVisiable(boolean show) {
        mContext.setFollowVisiableForJs(show);
    }

    @JavascriptInterface
    public void openWebLink(String url) {
        mContext.openWebLinkForJs(url);
    }

    /**
     * Passes the tapped image index, every image URL on the page and the tapped image's bounds
     * (left, top, width, height), so the host can open the photo from where it sits.
     */
    @JavascriptInterface
    public void clickImage(int position, String[] urls, int left, int top, int width, int height) {
        mContext.openPhotoForJs(position, urls, left, top, width, height);
    }

    /**
     * The isDead flag is not passed on; every call is reported to the host as a dead link.
     */
    @JavascriptInterface
    public void isDeadLink(boolean isDead) {
        mContext.findDeadLinkForJs();
    }

    @JavascriptInterface
    public String getContentInfo() {
        return mContext.getContentInfoForJs();
    }

    @JavascriptInterface
    public String getAuthorAvatar() {
        return mContext.getAuthorAvatarForJs();
    }


    @JavascriptInterface
    public void setZhihuAnwserCount(int count) {
        mContext.setZhihuAnwserCount(count);
    }

    @JavascriptInterface
    public void setZhihuAnwserCountV2(int count, String title) {
        mContext.setZhihuAnwserCountV2(count, title);
    }

    @JavascriptInterface
    public void follow(boolean isFollow) {
        mContext.onFollowActionForJs(isFollow);
    }

    @JavascriptInterface
    public void getAuthorFollowStatus() {
    }

    @JavascriptInterface
    public void openAuthorDetail() {
        mContext.openAuthorDetailForJs();
    }

    @JavascriptInterface
    public void openZhihuQuestionList() {
        mContext.openZhihuQuestionList();
    }

    @JavascriptInterface
    public void longClickImageV2(String url) {
        mContext.saveImageForJs(url);
    }

    /**
     * Reads the local preference key_white_black_model, which is false when it was never set,
     * without asking the host.
     */
    @JavascriptInterface
    public boolean getIsWBModel() {
        return PreferenceUtil.getLocalInstance().getBoolean("key_white_black_model",false);
    }

    /**
     * Passes the top margin the page wants for the follow button on to the host.
     */
    @JavascriptInterface
    public void setFollowButtonMarginTop(int marginTop) {
        mContext.setFollowButtonMarginTopForJs(marginTop);
    }
}
