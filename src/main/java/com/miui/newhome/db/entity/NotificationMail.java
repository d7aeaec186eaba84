/*
 * Holds one stored push message for the message center. Most fields are plain columns; the image
 * list and the user content are objects that ImageListConverter and ModelConverter turn into JSON
 * text through GsonUtils and back on load.
 */
package com.miui.newhome.db.entity;

import com.google.gson.reflect.TypeToken;
import com.miui.newhome.business.model.bean.push.ContentModel;
import com.miui.newhome.business.model.bean.push.MessageItem;
import com.miui.newhome.util.GsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * A push message kept for the message center. Images and the user content are stored as JSON.
 */
public class NotificationMail {
    private Long id;
    /**
     * Stored as a plain int; its values are not defined in this class.
     */
    private int type;
    private String publisherName;
    private String publisherAvatar;
    /**
     * Boxed, so a message may have no publish time; createTime below is primitive and is 0 if
     * never set.
     */
    private Long publishTime;
    private long createTime;
    private String msgText;
    private String linkShowText;
    private String deepLink;
    private String highLightText;
    /**
     * Boxed, so messages may lack this id and read back as null.
     */
    private Long officialMessageId;
    /**
     * Persisted as one JSON text value by ImageListConverter, not as a separate table.
     */
    private List<MessageItem.ImageObject> images;
    /**
     * Persisted as JSON by ModelConverter.
     */
    private ContentModel userContent;
    private String extra;

    public NotificationMail() {
    }

    /**
     * Positional constructor with several String parameters in a row: swapping two of them still
     * compiles, so keep the argument order in step with the field order.
     */
    public NotificationMail(Long id, int type, String publisherName, String publisherAvatar, Long publishTime, long createTime, String msgText, String linkShowText, String deepLink, String highLightText, Long officialMessageId, List<MessageItem.ImageObject> images, ContentModel userContent, String extra) {
        this.id = id;
        this.type = type;
        this.publisherName = publisherName;
        this.publisherAvatar = publisherAvatar;
        this.publishTime = publishTime;
        this.createTime = createTime;
        this.msgText = msgText;
        this.linkShowText = linkShowText;
        this.deepLink = deepLink;
        this.highLightText = highLightText;
        this.officialMessageId = officialMessageId;
        this.images = images;
        this.userContent = userContent;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherAvatar() {
        return publisherAvatar;
    }

    public void setPublisherAvatar(String publisherAvatar) {
        this.publisherAvatar = publisherAvatar;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getLinkShowText() {
        return linkShowText;
    }

    public void setLinkShowText(String linkShowText) {
        this.linkShowText = linkShowText;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getHighLightText() {
        return highLightText;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
    }

    public Long getOfficialMessageId() {
        return officialMessageId;
    }

    public void setOfficialMessageId(Long officialMessageId) {
        this.officialMessageId = officialMessageId;
    }

    public List<MessageItem.ImageObject> getImages() {
        return images;
    }

    public void setImages(List<MessageItem.ImageObject> images) {
        this.images = images;
    }

    public ContentModel getUserContent() {
        return userContent;
    }

    public void setUserContent(ContentModel userContent) {
        this.userContent = userContent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Reads and writes the whole image list as one JSON string.
     */
    public static class ImageListConverter implements PropertyConverter<List<MessageItem.ImageObject>, String> {
        @Override
        public List<MessageItem.ImageObject> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass keeps the element type at runtime; with List.class
            // alone Gson would not know to build ImageObject elements.
            return GsonUtils.fromJson(databaseValue, new TypeToken<List<MessageItem.ImageObject>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<MessageItem.ImageObject> entityProperty) {
            return GsonUtils.toJson(entityProperty);
        }
    }

    /**
     * A single object, so a Class literal is enough for Gson here, unlike the list above.
     */
    public static class ModelConverter implements PropertyConverter<ContentModel, String> {
        @Override
        public ContentModel convertToEntityProperty(String databaseValue) {
            return GsonUtils.fromJson(databaseValue, ContentModel.class);
        }

        @Override
        public String convertToDatabaseValue(ContentModel entityProperty) {
            return GsonUtils.toJson(entityProperty);
        }
    }
}
