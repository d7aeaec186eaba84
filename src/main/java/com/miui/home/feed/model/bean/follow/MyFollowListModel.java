/*
 * Holds a list of followable entries and a hasMore flag, both with plain getters and setters. The
 * list is null until it is set or deserialized.
 */
package com.miui.home.feed.model.bean.follow;

import java.util.List;

public class MyFollowListModel {
    private boolean hasMore;
    private List<FollowAbleModel> myFollowingList;

    public List<FollowAbleModel> getMyFollowingList() {
        return myFollowingList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMyFollowingList(List<FollowAbleModel> myFollowingList) {
        this.myFollowingList = myFollowingList;
    }
}
