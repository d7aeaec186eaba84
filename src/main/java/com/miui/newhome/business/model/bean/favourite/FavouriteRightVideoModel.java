/*
 * Subclass of HomeVideoModel that adds no fields or methods, so it holds exactly the parent's
 * data.
 */
package com.miui.newhome.business.model.bean.favourite;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class FavouriteRightVideoModel extends HomeVideoModel {
}
