/*
 * Another subclass of HomeVideoModel with no members of its own.
 */
package com.miui.home.feed.model.bean.bili;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class BiliVideoRightModel extends HomeVideoModel {

}
