/*
 * Holds one forwarded content item as a serializable bean: ids, links, title, images and video
 * size and duration, read and written through plain getters and setters. Deletion is not stored as
 * a flag; isDeleted derives it from the online field. Because the class is Serializable, every
 * Image in imageList must also be serializable, or Java serialization of a non-empty list fails.
 */
package com.miui.home.feed.model.bean.forward;

import com.miui.newhome.business.model.bean.image.Image;

import java.io.Serializable;
import java.util.List;

public class ForwardCpContentModel implements Serializable {
    public static final int AT_FOLLOW = 1;

    private String actionType;
    private String deepLink;
    private String docId;
    /**
     * There is no setter for online in this class, so while it keeps its default 0, isDeleted
     * returns true.
     */
    private int online;
    private List<Image> imageList;
    /**
     * Like online and supportImmersion, this field has a getter but no setter in this class.
     */
    private String immersiveDeepLink;
    private boolean supportImmersion;
    private String title;
    private long videoDuration;
    private int videoHeight;
    private String videoUrl;
    private int videoWidth;
    private String viewType;
    public int at = 0;

    public String getActionType() {
        return actionType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDocId() {
        return docId;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public String getImmersiveDeepLink() {
        return immersiveDeepLink;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * True only when online is exactly 0; any other value, negative ones included, counts as not
     * deleted, e.g. online 1 gives false.
     */
    public boolean isDeleted() {
        return online == 0;
    }

    public boolean isSupportImmersion() {
        return supportImmersion;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
