package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

/**
 * Adds nothing to HomeBaseModel beyond an explicit no-argument constructor.
 */
public class HomeTextModel extends HomeBaseModel {

    public HomeTextModel() {
    }
}
