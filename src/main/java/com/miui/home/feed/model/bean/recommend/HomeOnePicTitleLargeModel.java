/*
 * Adds no fields or methods to HomeBaseModel; it is the parent of HomePicNoTitleModel.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class HomeOnePicTitleLargeModel extends HomeBaseModel {
    public HomeOnePicTitleLargeModel() {
    }
}
