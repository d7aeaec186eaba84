/*
 * Holds agree, answer and followed counters, an author count, a followHasMore flag, and followable
 * entries read from the JSON key publisherInfoList. Every field except the list has a setter. The
 * list is filled only by deserialization and stays null otherwise.
 */
package com.miui.home.feed.model.bean.follow;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class FollowAuthorsUpdateModel extends HomeBaseModel {
    private int agreeCnt;
    private int answerCnt;
    private int followedCnt;
    private int authorCount;
    private boolean followHasMore;
    /**
     * getModelList returns this list itself; it is null if the JSON key is absent.
     */
    @SerializedName("publisherInfoList")
    private List<FollowAbleModel> modelList;

    public int getAgreeCnt() {
        return agreeCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public int getAuthorCount() {
        return authorCount;
    }

    public int getFollowedCnt() {
        return followedCnt;
    }

    public List<FollowAbleModel> getModelList() {
        return modelList;
    }

    public boolean isFollowHasMore() {
        return followHasMore;
    }

    public void setAgreeCnt(int agreeCnt) {
        this.agreeCnt = agreeCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public void setAuthorCount(int authorCount) {
        this.authorCount = authorCount;
    }

    public void setFollowHasMore(boolean followHasMore) {
        this.followHasMore = followHasMore;
    }

    public void setFollowedCnt(int followedCnt) {
        this.followedCnt = followedCnt;
    }
}
