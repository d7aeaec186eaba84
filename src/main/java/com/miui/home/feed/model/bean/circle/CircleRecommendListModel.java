/*
 * Gson-bound card data holding recommended authors, a closed flag and three counts, on top of
 * HomeBaseModel.
 */
package com.miui.home.feed.model.bean.circle;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;

import java.util.List;

public class CircleRecommendListModel extends HomeBaseModel {

    private boolean isClosed;
    /**
     * Gson fills this from the publisherInfoList key; it has no setter, so it stays null unless
     * that key is present.
     */
    @SerializedName(value = "publisherInfoList")
    private List<FollowAbleModel> authors;
    /**
     * Plain ints that stay 0 when their keys are absent from the parsed JSON.
     */
    private int followedCnt;
    private int answerCnt;
    private int agreeCnt;

    public boolean isClosed() {
        return isClosed;
    }

    public List<FollowAbleModel> getAuthors() {
        return authors;
    }

    public int getFollowedCnt() {
        return followedCnt;
    }

    public int getAnswerCnt() {
        return answerCnt;
    }

    public int getAgreeCnt() {
        return agreeCnt;
    }

    public void setClosed(boolean isClosed) {
        this.isClosed = isClosed;
    }

    public void setFollowedCnt(int followedCnt) {
        this.followedCnt = followedCnt;
    }

    public void setAnswerCnt(int answerCnt) {
        this.answerCnt = answerCnt;
    }

    public void setAgreeCnt(int agreeCnt) {
        this.agreeCnt = agreeCnt;
    }
}
