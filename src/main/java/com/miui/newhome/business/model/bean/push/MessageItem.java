/*
 * Data bean for the body of a push message: text, highlight and link labels, publisher details, a
 * deep link, a publish time, a list of ImageObject, a HomeSearchTip card and a ContentModel.
 * PushMessage holds one of these, read through getItem. ImageObject is a small holder for one
 * image's type, size and URLs.
 */
package com.miui.newhome.business.model.bean.push;

import java.util.List;

public class MessageItem {
    /**
     * A non-static inner class, so each ImageObject needs an enclosing MessageItem, created as
     * item.new ImageObject().
     */
    public class ImageObject {
        /**
         * Its fields are public and also have getters and setters, so both forms of access reach
         * the same values.
         */
        public int imageType;
        public int width;
        /**
         * width and height default to 0 when not set.
         */
        public int height;
        public String scaleUrl;
        public String url;

        public int getHeight() {
            return height;
        }
        public int getImageType() {
            return imageType;
        }
        public String getScaleUrl() {
            return scaleUrl;
        }
        public String getUrl() {
            return url;
        }
        public int getWidth() {
            return width;
        }


        public void setHeight(int height) {
            this.height = height;
        }
        public void setImageType(int imageType) {
            this.imageType = imageType;
        }
        public void setScaleUrl(String scaleUrl) {
            this.scaleUrl = scaleUrl;
        }
        public void setUrl(String url) {
            this.url = url;
        }
        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * The same HomeSearchTip type defined in this package.
     */
    private HomeSearchTip cardInfo;
    private String highLightText;
    /**
     * Null until setImages is called; the getter returns the stored list itself.
     */
    private List<ImageObject> images;
    private String linkShowText;
    private String msgText;
    /**
     * Boxed Long, so it can be null. Unboxing a null result of getPublishTime into a long throws
     * NullPointerException.
     */
    private Long publishTime;
    private String publisherAvatar;
    private String publisherName;
    /**
     * Stored and returned as given; nothing here parses it.
     */
    private String subDeepLink;
    private ContentModel userContent;

    public HomeSearchTip getCardInfo() {
        return cardInfo;
    }
    public String getHighLightText() {
        return highLightText;
    }
    public List<ImageObject> getImages() {
        return images;
    }
    public String getLinkShowText() {
        return linkShowText;
    }
    public String getMsgText() {
        return msgText;
    }
    /**
     * May return null.
     */
    public Long getPublishTime() {
        return publishTime;
    }
    public String getPublisherAvatar() {
        return publisherAvatar;
    }
    public String getPublisherName() {
        return publisherName;
    }
    public String getSubDeepLink() {
        return subDeepLink;
    }
    public ContentModel getUserContent() {
        return userContent;
    }


    public void setCardInfo(HomeSearchTip cardInfo) {
        this.cardInfo = cardInfo;
    }
    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }
    public void setImages(List<ImageObject> images) {
        this.images = images;
    }
    public void setLinkShowText(String linkShowText) {
        this.linkShowText = linkShowText;
    }
    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }
    public void setPublisherAvatar(String publisherAvatar) {
        this.publisherAvatar = publisherAvatar;
    }
    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }
    public void setSubDeepLink(String subDeepLink) {
        this.subDeepLink = subDeepLink;
    }
    public void setUserContent(ContentModel userContent) {
        this.userContent = userContent;
    }

}
