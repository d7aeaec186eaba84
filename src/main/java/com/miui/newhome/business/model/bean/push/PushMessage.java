/*
 * Data bean for one push notification: title and description, type strings, an int msgType,
 * source, deep link, creation time and view type. It nests a MessageItem body, a FeedLocation and
 * a TrackVo. FeedLocation holds a back page, a bottom index and a top tab id. TrackVo holds four
 * public tracking ids. Apart from toString, every method reads or writes one field.
 */
package com.miui.newhome.business.model.bean.push;

public class PushMessage {
    /**
     * Two string values for a type field; nothing in this class compares against them.
     */
    public static final String TYPE_CLICK = "CLICK";
    public static final String TYPE_EXPOSE = "EXPOSE";

    /**
     * These string values match the FeedLocation field names bottomIndex and topTabId.
     */
    public static final String SHOW_BOTTOM_INDEX = "bottomIndex";
    public static final String SHOW_TOP_TABID = "topTabId";

    private String notifyTitle;
    private String notifyDesc;
    private String type;
    /**
     * Primitive int, so it defaults to 0 when never set.
     */
    private int msgType;
    private String source;
    private String deepLink;
    private long createTime;
    /**
     * Reached through getItem and setItem, not accessors named after the field.
     */
    private MessageItem msgItem;
    private FeedLocation location;
    private TrackVo trackVo;

    /**
     * Returns viewType, which is declared just below and is null until setViewType is called.
     */
    public String getViewType() {
        return viewType;
    }

    private String viewType;

    public long getCreateTime() {
        return createTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public MessageItem getItem() {
        return msgItem;
    }

    public FeedLocation getLocation() {
        return location;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getNotifyDesc() {
        return notifyDesc;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getSource() {
        return source;
    }

    public TrackVo getTrackVo() {
        return trackVo;
    }

    public String getType() {
        return type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setItem(MessageItem msgItem) {
        this.msgItem = msgItem;
    }

    public void setLocation(FeedLocation location) {
        this.location = location;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNotifyDesc(String notifyDesc) {
        this.notifyDesc = notifyDesc;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Leaves out type, source, msgItem, viewType and trackVo. FeedLocation has no toString of its
     * own, so location prints as Object's class-name-and-hash form, or as null.
     */
    @Override
    public String toString() {
        return "PushMessage{" +
                "notifyTitle='" + notifyTitle + '\'' +
                ", notifyDesc='" + notifyDesc + '\'' +
                ", msgType=" + msgType +
                ", deepLink='" + deepLink + '\'' +
                ", createTime=" + createTime +
                ", location=" + location +
                '}';
    }

    /**
     * A static nested class, so it can be created without a PushMessage.
     */
    public static class FeedLocation {
        /**
         * Defaults to 1, while bottomIndex defaults to 0 and topTabId to null.
         */
        private int backPage = 1;
        private int bottomIndex;
        private String topTabId;


        public int getBackPage() {
            return backPage;
        }

        public int getBottomIndex() {
            return bottomIndex;
        }

        public String getTopTabId() {
            return topTabId;
        }

        public void setBackPage(int backPage) {
            this.backPage = backPage;
        }

        public void setBottomIndex(int bottomIndex) {
            this.bottomIndex = bottomIndex;
        }

        public void setTopTabId(String topTabId) {
            this.topTabId = topTabId;
        }
    }



    /**
     * Public fields with no accessors. officialMessageId is a boxed Long, so it can be null, and
     * unboxing it then throws NullPointerException.
     */
    public static class TrackVo {
        public String authorType;
        public String contentId;
        public String messageId;
        public Long officialMessageId;
    }
}
