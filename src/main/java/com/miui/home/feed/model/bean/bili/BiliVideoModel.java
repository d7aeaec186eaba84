/*
 * Subclass of HomeVideoModel that adds no fields or methods.
 */
package com.miui.home.feed.model.bean.bili;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class BiliVideoModel extends HomeVideoModel {
}
