/*
 * Uses the same miniVideoList field name as the PGC list, but its elements are FollowUserModel
 * entries.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;

import java.util.List;

public class ShortVideoListUgcModel extends HomeBaseModel {

    public List<FollowUserModel> miniVideoList;
}
