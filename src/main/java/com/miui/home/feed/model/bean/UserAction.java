/*
 * Plain holder for one user event: category, event type, path, timestamp and free-form params. The
 * getters and setters store and return values without checks, so the strings start as null and ts
 * starts at 0.
 */
package com.miui.home.feed.model.bean;

public class UserAction {
    private String category;
    private String eventType;
    /**
     * Typed Object, so a reader must know what shape the writer stored here.
     */
    private Object params;
    private String path;
    private long ts;

    public String getCategory() {
        return category;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getParams() {
        return params;
    }

    public String getPath() {
        return path;
    }

    public long getTs() {
        return ts;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
