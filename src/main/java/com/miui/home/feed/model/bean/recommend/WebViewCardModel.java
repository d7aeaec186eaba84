/*
 * Extends WebViewModel with nothing but an explicit no-argument constructor.
 */
package com.miui.home.feed.model.bean.recommend;

public class WebViewCardModel extends WebViewModel {

    public WebViewCardModel() {
    }
}
