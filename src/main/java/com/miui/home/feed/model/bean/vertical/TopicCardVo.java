/*
 * Serializable topic card value holding display text (title, button and board names), view and
 * announcement counts kept as strings, two deep links, a sub-channel and an id. Equality and hash
 * code rest on the id alone, so two cards with the same id match in sets, maps and list lookups
 * whatever their other fields hold. A mutable exposure flag sits beside these fields but is left
 * out of equals, hashCode and toString.
 */
package com.miui.home.feed.model.bean.vertical;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TopicCardVo implements Serializable {

    /**
     * Starts false; changing it does not change equality or hash, so a card marked as exposed
     * stays findable in a hash set.
     */
    private boolean isExposure = false;

    public boolean isExposure() {
        return isExposure;
    }

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only another TopicCardVo can match; TextUtils.equals treats two null ids as equal, so
        // all cards without an id compare equal to each other.
        if (obj instanceof TopicCardVo) {
            return TextUtils.equals(((TopicCardVo) obj).id, this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps the equals contract: equal ids give equal hashes, and a null id hashes to 0, the
        // same as every other card without an id.
        return id != null ? id.hashCode() : 0;
    }

    private String title;
    private String buttonName;
    private String boardName;
    /**
     * The counts are strings, so no numeric parsing or formatting happens in this class.
     */
    private String viewCnt;

    @Override
    public String toString() {
        // Prints under the label TabCardVo and leaves out the exposure flag; null fields show as
        // the text null.
        return "TabCardVo{" +
                "title='" + title + '\'' +
                ", buttonName='" + buttonName + '\'' +
                ", boardName='" + boardName + '\'' +
                ", viewCnt=" + viewCnt +
                ", announceCnt=" + announceCnt +
                ", deepLink='" + deepLink + '\'' +
                ", boardDeeplink='" + boardDeeplink + '\'' +
                ", subChannel='" + subChannel + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    private String announceCnt;
    private String deepLink;
    private String boardDeeplink;
    private String subChannel;
    private String id;

    public String getTitle() {
        return title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getAnnounceCnt() {
        return announceCnt;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getBoardDeeplink() {
        return boardDeeplink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public void setAnnounceCnt(String announceCnt) {
        this.announceCnt = announceCnt;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setBoardDeeplink(String boardDeeplink) {
        this.boardDeeplink = boardDeeplink;
    }

    public String getViewCnt() {
        return viewCnt;
    }

    public void setViewCnt(String viewCnt) {
        this.viewCnt = viewCnt;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
