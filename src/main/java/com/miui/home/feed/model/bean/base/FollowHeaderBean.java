/*
 * Feed item for the header of a follow list. It keeps a list of followed IDs, a separate followed
 * count, a refresh-time string and a refresh flag, and marks itself with view type "follow_header"
 * when constructed.
 */
package com.miui.home.feed.model.bean.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FollowHeaderBean extends HomeBaseModel {
    /**
     * Changes only through setFollowedCount; adding or removing IDs leaves it as it was.
     */
    private int followedCount;
    private List<String> followedIds;
    private String lastRefreshTimeString;
    private boolean needRefresh;

    /**
     * Starts with an empty mutable list so the add and remove methods never meet null, and sets
     * the inherited viewType that identifies this item.
     */
    public FollowHeaderBean() {
        this.followedCount = 0;
        this.needRefresh = false;
        this.followedIds = new ArrayList<>();
        this.viewType = "follow_header";
    }

    public void addFollowedId(String followedId) {
        this.followedIds.add(followedId);
    }

    public void addFollowedIds(Collection<String> collection) {
        this.followedIds.addAll(collection);
    }

    public int getFollowedCount() {
        return this.followedCount;
    }

    /**
     * Returns the live list, so edits made by the caller change this bean.
     */
    public List<String> getFollowedIds() {
        return this.followedIds;
    }

    public String getLastRefreshTimeString() {
        return this.lastRefreshTimeString;
    }

    public boolean needRefresh() {
        return this.needRefresh;
    }

    /**
     * List.remove drops only the first matching entry, so duplicates added earlier stay in the
     * list.
     */
    public void removeFollowedId(String followedId) {
        this.followedIds.remove(followedId);
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setLastRefreshTimeString(String lastRefreshTimeString) {
        this.lastRefreshTimeString = lastRefreshTimeString;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
