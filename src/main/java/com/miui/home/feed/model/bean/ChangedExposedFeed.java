/*
 * Adds a single needInsert flag to the exposed-feed record; it stays false until set.
 */
package com.miui.home.feed.model.bean;

public class ChangedExposedFeed extends ExposedFeed {

    private boolean needInsert;


    public boolean isNeedInsert() {
        return needInsert;
    }

    public void setNeedInsert(boolean needInsert) {
        this.needInsert = needInsert;
    }
}
