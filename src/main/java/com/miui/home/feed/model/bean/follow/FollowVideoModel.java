/*
 * Inherits everything from HomeVideoModel, adding and overriding nothing.
 */
package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class FollowVideoModel extends HomeVideoModel {
}
