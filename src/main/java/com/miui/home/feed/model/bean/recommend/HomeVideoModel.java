/*
 * Video card data layered on HomeBaseModel: cover images, size, counts, progress, play URL and
 * cache flags. The private fields have getters and setters, and several public fields are written
 * directly. Duration lives in the single field videoDuration. getDuration returns it as stored,
 * and getDurationMillisecond multiplies it by 1000, treating it as seconds. Pairs such as width
 * and videoWidth, or height and videoHeight, are separate fields that nothing here keeps in step.
 * Several cards in this package, and SubjectInfo, inherit all of this.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class HomeVideoModel extends HomeBaseModel {
    private String cardSubTitle;
    private int commentCount;
    public String coverImage;
    private String coverUrl;
    private long videoDuration;
    public String firstImage;
    public String eid;
    public String firstFramePoster;
    private int height;
    /**
     * isShowTitleInSmallView reports true until setShowTitleInSmallView(false) is called.
     */
    private boolean isShowTitleInSmallView = true;
    private int likeCount;
    private String popupTitle;
    private long progress;
    public String realVideoUrl;
    public long realVideoUrlObtainTime;
    private int videoPlayCnt;
    private String videoUrl;
    private int width;
    public int videoHeight;
    public int videoWidth;
    public boolean isLaunchVideoCache;
    public long fileSize;


    public String getCardSubTitle() {
        return this.cardSubTitle;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * coverImage is public and also has accessors; both ways reach the same field.
     */
    public String getCoverImage() {
        return this.coverImage;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * Returns the same videoDuration field that setDuration writes; there is no separate duration
     * field.
     */
    public long getDuration() {
        return this.videoDuration;
    }

    /**
     * Multiplies in long arithmetic, e.g. a stored 95 gives 95000; a long holds up to about
     * 9.2e18, so realistic durations cannot overflow.
     */
    public long getDurationMillisecond() {
        return this.videoDuration * 1000;
    }

    public String getFirstImage() {
        return this.firstImage;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getPopupTitle() {
        return this.popupTitle;
    }

    public long getProgress() {
        return this.progress;
    }

    public int getVideoPlayCnt() {
        return this.videoPlayCnt;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isShowTitleInSmallView() {
        return this.isShowTitleInSmallView;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDuration(long duration) {
        this.videoDuration = duration;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setShowTitleInSmallView(boolean showTitleInSmallView) {
        this.isShowTitleInSmallView = showTitleInSmallView;
    }

    public void setVideoPlayCnt(int videoPlayCnt) {
        this.videoPlayCnt = videoPlayCnt;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String toString() {
        return "HomeVideoModel{title='" + getTitle() + "\'}";
    }
}
