/*
 * Serializable holder with public fields: author and update counts, a start session id, and a list
 * of feed items.
 */
package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

public class FollowsBean implements Serializable {
    public int authorCount;
    public int updateNum;
    public String startSessionId;
    public List<HomeBaseModel> itemList;
}
