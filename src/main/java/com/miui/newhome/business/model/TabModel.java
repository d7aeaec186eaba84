/*
 * Serializable tab description with public fields. The constructors chain from two to four to five
 * arguments, defaulting channelKey and showType to null and isNewChannel to false. feedChannel is
 * set only through its setter.
 */
package com.miui.newhome.business.model;

import java.io.Serializable;

public class TabModel implements Serializable {
    public String channelKey;
    public String title;
    public String icon;
    public String feedChannel;
    public String showType;

    public boolean isNewChannel;

    public TabModel() {
    }

    public String getFeedChannel() {
        return feedChannel;
    }

    public void setFeedChannel(String feedChannel) {
        this.feedChannel = feedChannel;
    }

    /**
     * Lists every field, including feedChannel, which no constructor sets.
     */
    @Override
    public String toString() {
        return "TabModel{" +
                "channelKey='" + channelKey + '\'' +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", isNewChannel=" + isNewChannel +
                ", feedChannel='" + feedChannel + '\'' +
                ", showType='" + showType + '\'' +
                '}';
    }

    public TabModel(String title, String icon) {
        this(null, title, icon, false);
    }

    public TabModel(String channelKey, String title, String icon, boolean isNewChannel) {
        this(channelKey, title, icon, isNewChannel, null);
    }

    /**
     * Every constructor ends here, and feedChannel stays null until setFeedChannel is called.
     */
    public TabModel(String channelKey, String title, String icon, boolean isNewChannel, String showType) {
        this.channelKey = channelKey;
        this.title = title;
        this.icon = icon;
        this.isNewChannel = isNewChannel;
        this.showType = showType;
    }
}
