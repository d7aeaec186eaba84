/*
 * Game forum item model: an announcement id, a detail URL, a list of image URLs, a video duration
 * and an exposure flag, each a plain field with a getter and a setter and no checks or
 * conversions.
 */
package com.miui.home.feed.model.bean.vertical;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class GameForumVo extends HomeBaseModel {
    public boolean isExposure() {
        return isExposure;
    }

    /**
     * False until setExposure(true); nothing in this class resets it.
     */
    private boolean isExposure;

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Stored exactly as given; this class fixes no unit for it.
     */
    private long videoDuration;

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    private String announceId;
    private String detailUrl;

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<String> getImageUrls() {
        return images;
    }

    public void setImageUrls(List<String> images) {
        this.images = images;
    }

    private List<String> images;
}
