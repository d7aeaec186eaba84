/*
 * Builds the display data for a feed item's header: author avatar, name, slogan, ID and auth icon,
 * plus the item's publish and create times, item type, mask flag and top flag. A constructor
 * copies these values once from a HomeBaseModel and an author, and setters can override them
 * later. isDetail is read only from FollowUserModel items and stays false for any other type.
 */
package com.miui.home.feed.model.bean.base;

import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;

public class HeaderBean {
    private String icon;

    private String name;

    private long publishTime;

    private String slogan;

    private String itemType;

    private String authorId;
    private FollowAbleModel author;

    private long createTime;

    private boolean showMask;
    private boolean top;
    private String tag;

    private HomeBaseModel homeBaseModel;

    private boolean isDetail = false;

    /**
     * Uses the given author instead of the item's own followable role. Both arguments must be
     * non-null, since each is dereferenced.
     */
    public HeaderBean(HomeBaseModel homeBaseModel, FollowAbleModel author) {
        this.homeBaseModel = homeBaseModel;
        this.icon = author.getAvatar();
        this.name = author.getName();
        this.publishTime = homeBaseModel.getPublishTime();
        this.slogan = author.getSlogan();
        this.itemType = homeBaseModel.getItemType();
        this.authorId = author.getId();
        this.author = author;
        this.createTime = homeBaseModel.getCreateTime();
        this.showMask = homeBaseModel.showMask();
        this.top = homeBaseModel.isTop();
        // The tag is the author's auth icon, or null when the author has no auth info.
        this.tag = author.getAuthInfo() == null ? null : author.getAuthInfo().getAuthIcon();

        // atDetailPage exists only on FollowUserModel; other item types leave isDetail false.
        if (homeBaseModel instanceof FollowUserModel) {
            this.isDetail = ((FollowUserModel) homeBaseModel).atDetailPage;
        }
    }

    /**
     * Reads the author from the item's followable role. When that role is null it returns at once
     * and leaves every field at its default: strings and homeBaseModel null, times zero, flags
     * false.
     */
    public HeaderBean(HomeBaseModel homeBaseModel) {
        FollowAbleModel authorModel = homeBaseModel.getFollowableRole();
        if (authorModel == null) {
            return;
        }
        this.homeBaseModel = homeBaseModel;
        this.icon = authorModel.getAvatar();
        this.name = authorModel.getName();
        this.publishTime = homeBaseModel.getPublishTime();
        this.slogan = authorModel.getSlogan();
        this.itemType = homeBaseModel.getItemType();
        this.authorId = authorModel.getId();
        this.author = authorModel;
        this.createTime = homeBaseModel.getCreateTime();
        this.showMask = homeBaseModel.showMask();
        this.top = homeBaseModel.isTop();
        this.tag = authorModel.getAuthInfo() == null ? null : authorModel.getAuthInfo().getAuthIcon();

        if (homeBaseModel instanceof FollowUserModel) {
            this.isDetail = ((FollowUserModel) homeBaseModel).atDetailPage;
        }
    }

    public FollowAbleModel getAuthor() {
        return this.author;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public HomeBaseModel getHomeBaseModel() {
        return this.homeBaseModel;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getItemType() {
        return this.itemType;
    }

    public String getName() {
        return this.name;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public String getSlogan() {
        return this.slogan;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isDetail() {
        return this.isDetail;
    }

    public boolean isShowMask() {
        return this.showMask;
    }

    public boolean isTop() {
        return this.top;
    }

    /**
     * Replaces only the author reference; authorId, name, icon, slogan and tag keep the values
     * copied at construction.
     */
    public void setAuthor(AuthorModel authorModel) {
        this.author = authorModel;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public void setHomeBaseModel(HomeBaseModel homeBaseModel) {
        this.homeBaseModel = homeBaseModel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
