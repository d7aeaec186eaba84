/*
 * Holds one feed item's status record: three int fields act as flags for read, loaded and
 * feedback, next to a publish time and a free-form extra string. For a flag, only the value 1
 * counts as set. setRead, setLoaded and setFeedback write 1, and isRead, isLoaded and isFeedback
 * test for exactly 1. The plain int setters accept any value.
 */
package com.miui.lite.feed.model.db.entity;

public class FeedItemStatus {

    /**
     * Boxed, so it can be null. The no-argument constructor leaves it null, along with contentId
     * and extra, and leaves the int and long fields at 0.
     */
    private Long id;
    private String contentId;
    /**
     * 是否已经阅读
     */
    private int readStatus;

    /**
     * 是否已经加载
     */
    private int loadStatus;
    /**
     * 是否已经上报反馈
     */
    private int feedbackStatus;

    /**
     * 发布时间
     */
    private long publishTime;

    /**
     * 额外数据
     */
    private String extra;

    public FeedItemStatus(Long id, String contentId, int readStatus,
            int loadStatus, int feedbackStatus, long publishTime, String extra) {
        this.id = id;
        this.contentId = contentId;
        this.readStatus = readStatus;
        this.loadStatus = loadStatus;
        this.feedbackStatus = feedbackStatus;
        this.publishTime = publishTime;
        this.extra = extra;
    }

    public FeedItemStatus() {
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public void setFeedback() {
        feedbackStatus = 1;
    }

    public Long getId() {
        return this.id;
    }

    public int getLoadStatus() {
        return this.loadStatus;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as false here. So a status written through
     * setFeedbackStatus(2) is not reported as fed back.
     */
    public boolean isFeedback() {
        return feedbackStatus == 1;
    }

    public boolean isLoaded() {
        return loadStatus == 1;
    }

    public boolean isRead() {
        return readStatus == 1;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeedbackStatus(int feedbackStatus) {
        this.feedbackStatus = feedbackStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setLoaded() {
        this.loadStatus = 1;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRead() {
        readStatus = 1;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
