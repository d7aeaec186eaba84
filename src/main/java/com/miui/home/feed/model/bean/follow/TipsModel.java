package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

/**
 * Head item of the follow list: how many authors the user has followed so far.
 */
public class TipsModel extends HomeBaseModel {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
