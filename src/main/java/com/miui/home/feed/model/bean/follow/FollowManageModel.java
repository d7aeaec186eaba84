/*
 * Groups followable entries under one category. id selects the tab and type is kept alongside it.
 * It holds two lists, one from JSON key followObjectVOs and one from circles, and
 * getModelList(boolean) picks between them.
 */
package com.miui.home.feed.model.bean.follow;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 个人关注-圈子管理
 */
public class FollowManageModel implements Serializable {

    /**
     * Static, so transient has no effect. A fresh instance has id 0, which makes isMyFollowTab
     * true until setId changes it.
     */
    public transient static final int ID_MY_FOLLOW = 0;
    public transient static final int ID_GOOD_RECOMMEND = 1;

    private int id;
    private int type;
    private String categoryName;
    @SerializedName("followObjectVOs")
    private List<FollowAbleModel> modelList;

    @SerializedName("circles")
    private List<FollowAbleModel> circleList;

    public String getCategoryName() {
        return categoryName;
    }

    public int getId() {
        return id;
    }

    /**
     * Defaults to recommend = true, so it returns the followObjectVOs list, never the circles
     * list.
     */
    public List<FollowAbleModel> getModelList() {
        return getModelList(true);
    }

    public boolean isMyFollowTab() {
        return id == ID_MY_FOLLOW;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelList(List<FollowAbleModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * true returns the followObjectVOs list and false returns the circles list; either may be null
     * when its JSON key is missing.
     */
    public List<FollowAbleModel> getModelList(boolean recommend) {
        return recommend ? modelList : circleList;
    }
}
