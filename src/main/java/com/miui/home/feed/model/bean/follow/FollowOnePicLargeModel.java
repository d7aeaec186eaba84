/*
 * Adds only a toString that prints the inherited title under the same label FollowOnePicRightModel
 * uses.
 */
package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

/**
 * 图写消息
 */
public class FollowOnePicLargeModel extends HomeBaseModel {

    @Override
    public String toString() {
        return "HomeOnePicModelHome{" +
                "title='" + getTitle() + '\'' +
                '}';
    }
}
