/*
 * Wraps a list of VideoHistoryItem entries in a HomeBaseModel; the constructor sets the list, and
 * it can be replaced later. The reference is stored directly, so the caller's later changes to
 * that list show up here.
 */
package com.miui.home.feed.model.bean.mivideo;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.galterex.pro.history.VideoHistoryItem;

import java.util.List;

public class MiVideoHistoryModel extends HomeBaseModel {
    private List<VideoHistoryItem> videos;

    public MiVideoHistoryModel(List<VideoHistoryItem> videos) {
        this.videos = videos;
    }

    public List<VideoHistoryItem> getVideos() {
        return this.videos;
    }

    public void setVideos(List<VideoHistoryItem> videos) {
        this.videos = videos;
    }
}
