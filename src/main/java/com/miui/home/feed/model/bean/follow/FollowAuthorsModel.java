/*
 * Carries the same counters, closed flag and publisherInfoList entry list as FeedAuthorsModel. The
 * entry list has only a getter, so it is null until deserialization sets it. getAuthors hands out
 * the stored list itself.
 */
package com.miui.home.feed.model.bean.follow;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class FollowAuthorsModel extends HomeBaseModel {
    private int agreeCnt;
    private int answerCnt;
    private int followedCnt;
    private boolean isClosed;
    /**
     * The JSON key publisherInfoList fills this field; no setter exists.
     */
    @SerializedName("publisherInfoList")
    private List<FollowAbleModel> authors;

    public int getAgreeCnt() {
        return agreeCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public List<FollowAbleModel> getAuthors() {
        return authors;
    }

    public int getFollowedCnt() {
        return followedCnt;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setAgreeCnt(int agreeCnt) {
        this.agreeCnt = agreeCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    public void setFollowedCnt(int followedCnt) {
        this.followedCnt = followedCnt;
    }
}
