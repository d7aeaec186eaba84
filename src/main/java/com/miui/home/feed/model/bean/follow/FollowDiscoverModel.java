package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

/**
 * 发现-关注
 */
public class FollowDiscoverModel extends HomeBaseModel {

}
