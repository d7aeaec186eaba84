package com.miui.home.feed.model.bean.recommend;

import java.io.Serializable;

/**
 * Topic an item belongs to: shown as a tag on feed items and as the topic page header. Colours
 * are colour strings such as "#FF0000".
 */
public class Topic implements Serializable {

    private String name;
    private String slogan;
    private String icon;
    private String avatar;
    private String bgColor;
    private String fontColor;
    private int contentCount;

    public String getName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getIcon() {
        return icon;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getContentCount() {
        return contentCount;
    }
}
