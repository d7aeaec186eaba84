/*
 * Adds one recordCreateTime value to HomeVideoModel, stored and returned unchanged; nothing here
 * assigns it automatically.
 */
package com.miui.newhome.business.model.bean.settings;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class ModelRecord extends HomeVideoModel {
    private long recordCreateTime;

    public long getRecordCreateTime() {
        return recordCreateTime;
    }

    public void setRecordCreateTime(long recordCreateTime) {
        this.recordCreateTime = recordCreateTime;
    }
}
