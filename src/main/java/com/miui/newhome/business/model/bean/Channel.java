/*
 * Channel describes one feed tab: string keys for fixed tabs, display text and icons, edit and
 * selection flags, and the time it first went online. Equality depends on channelType alone.
 * isNewChannel marks a channel as new for 30 days after firstOnlineTime unless ignoreNewOnlineFlag
 * is set.
 */
package com.miui.newhome.business.model.bean;

public class Channel {
    public static final String STATIC_TAB_RECOMMEND = "recommend";
    public static final String STATIC_TAB_OLD_FOLLOW = "follow";
    public static final String STATIC_TAB_SHORT_VIDEO = "short_video";
    public static final String STATIC_TAB_ALL_VIDEO = "all_video";
    public static final String STATIC_TAB_VIDEO = "video";
    public static final String STATIC_TAB_CIRCLE_SELECTED = "hottest";
    public static final String STATIC_TAB_CIRCLE_JOINED = "latest";
    public static final String STATIC_TAB_BILI = "bilibili";
    public static final String STATIC_TAB_FICTION = "novel";
    public static final String STATIC_TAB_FOLLOW = "follownew";
    public static final String STATIC_TAB_LOCAL = "local";

    public static final String STATIC_HOT_TOP = "hot_top";
    public static final String STATIC_HOT_SOON_VIDEO = "hotsoon_video";
    public static final String STATIC_MAIN_HOT_LIST = "main_hotlist";

    public static final String STATIC_NEWMIVIDEO_CHANNEL = "newmivideo";
    public static final String STATIC_MIVIDEO_CHANNEL = "mivideo";
    public static final String STATIC_READ_CHANNEL = "xinshidai";

    public static final String SHOW_TYPE_TEXT = "1";
    public static final String SHOW_TYPE_IMAGE = "2";

    public static final String TYPE_READ = "redType";

    /**
     * Channels start editable and not static; the six-argument constructor replaces editAble with
     * its isEdit argument.
     */
    public boolean editAble = true;
    public boolean isOnlyOne;
    public boolean staticTab = false;
    public boolean isSelected;
    public boolean defaultChannel; // 是否是默认频道
    public String channelType;
    public String icon;
    public String channelName;
    public String slogan;
    public String sourceIcon;
    public String sourceSlogan;
    public String showType;
    public String type;
    public String channelStrategyId;
    public boolean hitChannelStrategy;
    public long firstOnlineTime;
    public boolean forbidDelete;
    public boolean ignoreNewOnlineFlag;

    public Channel() { }

    /**
     * Sets only these six fields; the rest keep their defaults, so firstOnlineTime is 0 and
     * staticTab is false.
     */
    public Channel(String channelType, String icon, String channelName, String slogan, boolean isEdit, String showType) {
        this.channelType = channelType;
        this.icon = icon;
        this.channelName = channelName;
        this.slogan = slogan;
        this.editAble = isEdit;
        this.showType = showType;
    }

    @Override
    public boolean equals(Object v) {
        // Only channelType is compared, so two channels with the same channelType but different
        // names, icons or flags count as equal.
        return channelType != null && channelType.equals(((Channel) v).channelType);
    }

    /**
     * 30 * 24 * 60 * 60 = 2,592,000 fits in an int; the final 1000L widens the product to long,
     * giving 2,592,000,000 ms, or 30 days.
     */
    public static final long NEW_CHANNEL_MARK_TIME_OUT = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Example: a channel first online 10 days ago gives a difference of 864,000,000 ms, below the
     * limit, so it is new unless ignoreNewOnlineFlag is true; with firstOnlineTime left at 0 the
     * difference is the whole current epoch time and the result is false.
     */
    public boolean isNewChannel() {
        return (System.currentTimeMillis() - firstOnlineTime < NEW_CHANNEL_MARK_TIME_OUT)
                && !ignoreNewOnlineFlag;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "icon='" + icon + '\'' +
                ", channelName='" + channelName + '\'' +
                ", slogan='" + slogan + '\'' +
                ", channelType='" + channelType + '\'' +
                ", editAble=" + editAble +
                ", sourceIcon='" + sourceIcon + '\'' +
                ", sourceSlogan='" + sourceSlogan + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
