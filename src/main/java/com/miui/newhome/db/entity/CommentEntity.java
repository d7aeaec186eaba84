/*
 * Plain holder for one locally saved comment. CommentEntityDao maps each field to a column of
 * comment_local, creates it through the no-argument constructor and fills it with the setters when
 * reading.
 */
package com.miui.newhome.db.entity;

/**
 * A comment the user wrote, kept locally so it shows at once in the article's comment list.
 */
public class CommentEntity {
    /**
     * Null until inserted; the DAO then writes the generated row id back here.
     */
    private Long id;
    private String content;
    /**
     * Primitive, stored in a NOT NULL column, so a read row always has a value here.
     */
    private long time;
    /**
     * Stored as 1 or 0.
     */
    private boolean isLike;
    private String titleId;
    private String userId;

    public CommentEntity() {
    }

    public CommentEntity(Long id, String content, long time, boolean isLike, String titleId, String userId) {
        this.id = id;
        this.content = content;
        this.time = time;
        this.isLike = isLike;
        this.titleId = titleId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
