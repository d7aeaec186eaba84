/*
 * A single video card that adds a corner label, deeplink, bottom hint, image URL and subtitle to
 * HomeBaseModel through getters and setters. Its string form uses only the title field inherited
 * from HomeBaseModel.
 */
package com.miui.home.feed.model.bean.mivideo;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class MiVideoModel extends HomeBaseModel {
    private String cornerTop;
    private String deeplink;
    private String hintBottom;
    private String imageUrl;
    private String subTitle;

    public MiVideoModel() {
    }

    public String getCornerTop() {
        return this.cornerTop;
    }

    public String getDeeplink() {
        return this.deeplink;
    }

    public String getHintBottom() {
        return this.hintBottom;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setCornerTop(String cornerTop) {
        this.cornerTop = cornerTop;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setHintBottom(String hintBottom) {
        this.hintBottom = hintBottom;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        return "MiVideoModel{title='" + this.title + '\'' + '}';
    }
}
