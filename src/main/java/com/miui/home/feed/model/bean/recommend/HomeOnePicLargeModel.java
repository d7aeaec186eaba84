/*
 * Adds nothing to HomeBaseModel except a toString that prints the title under a
 * HomeOnePicModelHome label.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class HomeOnePicLargeModel extends HomeBaseModel {

    public HomeOnePicLargeModel() {
    }

    @Override
    public String toString() {
        return "HomeOnePicModelHome{title='" + getTitle() + '\'' + '}';
    }
}
