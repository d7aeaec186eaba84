/*
 * Extends HomeBaseModel with a single extra field, a deeplink for more content, read and written
 * through its getter and setter.
 */
package com.miui.home.feed.model.bean.mivideo;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class MiVideoBannerModel extends HomeBaseModel {
    private String moreDeeplink;

    public MiVideoBannerModel() {
    }

    public String getMoreDeeplink() {
        return moreDeeplink;
    }

    public void setMoreDeeplink(String moreDeeplink) {
        this.moreDeeplink = moreDeeplink;
    }
}
