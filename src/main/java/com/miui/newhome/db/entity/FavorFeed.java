/*
 * Holds one favorited feed. Its content is a HomeBaseModel object that FeedContentConverter turns
 * into JSON text for the database column and back into an object on load, both through GsonUtils.
 */
package com.miui.newhome.db.entity;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.GsonUtils;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Date;

/**
 * A favorited feed: its id and title for lookups, the whole feed as JSON, and when it was
 * favorited (now, for a new one).
 */
public class FavorFeed {
    private Long id;
    private String feedId;
    private String feedTitle;
    private HomeBaseModel feedContent;
    /**
     * Set when the object is built, so a new favorite carries the current time unless
     * setCreateTime replaces it.
     */
    private Date createTime = new Date();

    public FavorFeed() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedTitle() {
        return feedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        this.feedTitle = feedTitle;
    }

    public HomeBaseModel getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(HomeBaseModel feedContent) {
        this.feedContent = feedContent;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Leaves out feedContent, so logging an entry does not print the whole feed model.
        return "FavorFeed{id=" + id + ", feedId=" + feedId + ", feedTitle=" + feedTitle + ", createTime=" + createTime + "}";
    }

    /**
     * greenDAO calls convertToDatabaseValue when writing the property and convertToEntityProperty
     * when reading it.
     */
    public static class FeedContentConverter implements PropertyConverter<HomeBaseModel, String> {
        @Override
        public HomeBaseModel convertToEntityProperty(String databaseValue) {
            return GsonUtils.fromJson(databaseValue, HomeBaseModel.class);
        }

        @Override
        public String convertToDatabaseValue(HomeBaseModel entityProperty) {
            return GsonUtils.toJson(entityProperty);
        }
    }
}
