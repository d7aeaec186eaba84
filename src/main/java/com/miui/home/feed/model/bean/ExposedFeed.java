/*
 * Record of an exposed feed item: a Long id that may be null, a content id, an extra string and a
 * creation time. The no-argument constructor leaves id and the strings null and createTime at 0.
 * The four-argument constructor sets all four fields at once.
 */
package com.miui.home.feed.model.bean;

public class ExposedFeed {
    private String contentId;
    private long createTime;

    private String extra;
    private Long id;

    public ExposedFeed() {
    }

    public String getContentId() {
        return this.contentId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExtra() {
        return this.extra;
    }

    public Long getId() {
        return this.id;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ExposedFeed(Long id, String contentId, String extra, long createTime) {
        this.id = id;
        this.contentId = contentId;
        this.extra = extra;
        this.createTime = createTime;
    }
}
